/*
 * Timer task that, on each tick, hands work to the SDK executor, which works out the seconds left
 * in the player's media and pushes that number into the transaction's WebView through JavaScript.
 * When the count reaches zero it cancels the activity's progress timer, so no more ticks follow.
 */
package ads.rewarded.ui;

import android.webkit.WebView;

import app.core.SdkCore;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import java.util.Timer;
import java.util.TimerTask;

import androidx.media3.common.Player;

import app.ads.web.WebViewRegistry;

import kotlin.jvm.internal.Intrinsics;

public final class CountdownTask extends TimerTask {
    public final AdropRewardedAdActivity activity;
    public final Player player;

    public CountdownTask(Player player, AdropRewardedAdActivity activity) {
        super();
        this.player = player;
        this.activity = activity;
    }

    public static final void ignoreResult(String result) {
    }

    public static final void updateCountdown(Player player, AdropRewardedAdActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Rounds up, so 1500 ms left gives ceil(1.5) = 2 and 1 ms left still shows 1. The count is
        // 0 only once position reaches duration.
        int remainingTime = (int) Math.ceil((player.getDuration() - player.getCurrentPosition()) / 1000.0);

        // A negative count skips both the page update and the timer cancel.
        if (remainingTime < 0) {
            return;
        }

        WebView webView = WebViewRegistry.find(activity.txId);
        if (webView != null) {
            String js = "updateRemainingTime(" + remainingTime + ")";
            webView.evaluateJavascript(js, CountdownTask::ignoreResult);
        }

        // The final update of 0 is sent before the timer stops.
        if (remainingTime == 0) {
            Timer timer = activity.progressTimer;
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    public final void run() {
        SdkCore.getInstance()
                .getExecutor()
                .execute(() -> updateCountdown(player, activity));
    }
}
