/*
 * Completion callback for a reward load, called with an AdResponse error or with null. It clears
 * the controller's loading flag and returns early unless the controller still has this reward
 * info. It then prepares a paused player view for the transaction if none is registered, and
 * compares the reward's format with the parent ad's placement format. A match with no error stores
 * the info as the result and posts VALID. Otherwise the result is cleared and INVALID is posted
 * with the error.
 */
package ads.rewarded.ui;

import android.content.Context;
import android.net.Uri;

import androidx.media3.ui.PlayerView;

import ad.AdConfig;

import model.RewardInfo;

import kotlin.Unit;

import event.AdEventType;
import adunit.AdFormat;
import adunit.AdTarget;

import java.util.WeakHashMap;

import androidx.media3.common.Player;
import androidx.media3.common.MediaItem;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unnamed.PlayerRegistry;

import errors.AdResponse;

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
    public final Object invoke(Object response) {
        AdResponse error = (AdResponse) response;
        // Cleared before the context check, so loading ends even on the early null return.
        controller.loading = false;
        if (!RewardedController.hasContext(controller, rewardInfo)) {
            return null;
        }

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(txId, "txId");
        Intrinsics.checkNotNullParameter(url, "url");
        WeakHashMap players = PlayerRegistry.players;
        // Prepare a muted, controller-less player view once per transaction
        prepare: {
            // Needs no registered view and both txId and url non-empty.
            if (players.get(txId) == null && txId.length() != 0 && url.length() != 0) {
                Uri uri;
                try {
                    uri = Uri.parse(url);
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(url)");
                } catch (Exception e) {
                    // A parse failure only skips player creation, and validation below still runs.
                    break prepare;
                }
                Player player = new androidx.media3.exoplayer.ExoPlayer.Builder(context).build();
                Intrinsics.checkNotNullExpressionValue(player, "Builder(context).build()");
                player.setMediaItem(MediaItem.fromUri(uri));
                player.prepare();
                // prepare starts buffering, but playback waits for an explicit play.
                player.setPlayWhenReady(false);
                PlayerView playerView = new PlayerView(context);
                playerView.setPlayer(player);
                playerView.setUseController(false);
                // The registry is a WeakHashMap, so an entry can drop out once its key is no
                // longer strongly referenced.
                players.put(txId, playerView);
            }
        }

        RewardInfo info = this.rewardInfo;
        boolean matches = false;
        // Info without a non-empty id never matches, so it always ends as INVALID.
        if (info != null && info.id != null && info.id.length() > 0) {
            Object kind = info.format;
            if (kind == null) {
                kind = AdFormat.NULL;
            }
            AdConfig config = controller.getParentAd();
            AdTarget placement;
            AdFormat format;
            // A missing config, placement or placement format falls back to REWARDED as the
            // expected format.
            if (config == null || (placement = config.getPlacement()) == null || (format = placement.format) == null) {
                format = AdFormat.REWARDED;
            }
            // Matches only when kind equals the expected format's ordinal as a boxed Integer.
            matches = Intrinsics.areEqual(kind, format.ordinal());
        }

        if (matches && error == null) {
            controller.adResult = info;
            controller.postEvent(AdEventType.VALID, null);
        } else {
            controller.adResult = null;
            controller.postEvent(AdEventType.INVALID, error);
        }
        return Unit.INSTANCE;
    }
}
