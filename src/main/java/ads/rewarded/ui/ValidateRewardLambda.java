package ads.rewarded.ui;

import android.content.Context;
import android.net.Uri;

import androidx.media3.ui.x_2;

import config.AdConfig;

import reward.RewardInfo;

import kotlin.Unit;

import meta.AdEventType;
import meta.AdFormat;
import meta.Placement;

import java.util.WeakHashMap;

import k0.c1_2;
import k0.g0_2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unnamed.PlayerRegistry;

import errors.AdResponse;

/**
 * Runs when reward validation returns; it prepares playback and reports VALID or INVALID.
 */
public final class ValidateRewardLambda extends Lambda implements Function1 {
    public final RewardedController controller;
    public final RewardInfo rewardInfo;
    public final Context context;
    public final String txId;
    public final String url;

    public ValidateRewardLambda(String txId, Context context, RewardInfo rewardInfo, RewardedController controller, String url) {
        super(1);
        this.controller = controller;
        this.rewardInfo = rewardInfo;
        this.context = context;
        this.txId = txId;
        this.url = url;
    }

    @Override
    public final Object b(Object response) {
        AdResponse error = (AdResponse) response;
        // Loading is cleared first, so it resets even when validation fails early.
        controller.loading = false;
        // A reward that fails this check returns null with no event reported.
        if (!RewardedController.validateRewardInfo(controller, rewardInfo)) {
            return null;
        }

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(txId, "txId");
        Intrinsics.checkNotNullParameter(url, "url");
        WeakHashMap players = PlayerRegistry.players;
        // Prepare a muted, controller-less player view once per transaction
        prepare: {
            // The player is built only once per txId, and only when txId and url are non-empty.
            if (players.get(txId) == null && txId.length() != 0 && url.length() != 0) {
                Uri uri;
                try {
                    uri = Uri.parse(url);
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(url)");
                } catch (Exception e) {
                    // An unparsable URL skips player setup but still lets the reward be checked
                    // below.
                    break prepare;
                }
                c1_2 player = new r0.n_2.b_2(context).e();
                Intrinsics.checkNotNullExpressionValue(player, "Builder(context).build()");
                player.J(g0_2.d(uri));
                player.f();
                // Play-when-ready is off, so the video is prepared but does not start until asked.
                player.E(false);
                x_2 playerView = new x_2(context);
                playerView.setPlayer(player);
                playerView.setUseController(false);
                // The registry is a WeakHashMap, so an entry may vanish once the txId key is
                // unreferenced elsewhere.
                players.put(txId, playerView);
            }
        }

        RewardInfo info = this.rewardInfo;
        boolean matches = false;
        if (info != null && info.id != null && info.id.length() > 0) {
            Object kind = info.kind;
            if (kind == null) {
                // A missing kind becomes AdFormat.NULL, which is then compared with an ordinal.
                kind = AdFormat.NULL;
            }
            AdConfig config = controller.getConfig();
            Placement placement;
            AdFormat format;
            if (config == null || (placement = config.getPlacement()) == null || (format = placement.format) == null) {
                // With no config, placement or format, the ad is treated as rewarded.
                format = AdFormat.REWARDED;
            }
            matches = Intrinsics.areEqual(kind, format.ordinal());
        }

        // VALID needs both a format match and no error; anything else clears pendingInfo and
        // reports INVALID with the error.
        if (matches && error == null) {
            controller.pendingInfo = info;
            controller.reportEvent(AdEventType.VALID, null);
        } else {
            controller.pendingInfo = null;
            controller.reportEvent(AdEventType.INVALID, error);
        }
        return Unit.INSTANCE;
    }
}
