package ads.rewarded.ui;

import android.webkit.WebView;

import core.AdropSdk;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import java.util.Timer;
import java.util.TimerTask;

import k0.c1_2;

import web.ImpressionTracker;

import kotlin.jvm.internal.Intrinsics;

/**
 * Timer job that pushes the remaining seconds to the ad page; the work itself runs on the main
 * executor.
 */
public final class CountdownTask extends TimerTask {
    public final AdropRewardedAdActivity activity;
    public final c1_2 player;

    public CountdownTask(c1_2 player, AdropRewardedAdActivity activity) {
        super();
        this.player = player;
        this.activity = activity;
    }

    public static final void ignoreResult(String result) {
    }

    public static final void updateCountdown(c1_2 player, AdropRewardedAdActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Rounds up, so 1500 ms remaining reports 2 and only a finished video reports 0.
        int remainingTime = (int) Math.ceil((player.getDuration() - player.h0()) / 1000.0);

        // A negative result, such as with an unknown duration, skips the update.
        if (remainingTime < 0) {
            return;
        }

        WebView webView = ImpressionTracker.viewFor(activity.txId);
        if (webView != null) {
            String js = "updateRemainingTime(" + remainingTime + ")";
            webView.evaluateJavascript(js, CountdownTask::ignoreResult);
        }

        // The timer stops after sending 0, so the page gets its final zero update.
        if (remainingTime == 0) {
            Timer timer = activity.progressTimer;
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    public final void run() {
        // The timer thread does not touch the player or WebView; the update is moved to the main
        // thread.
        AdropSdk.instance.get()
                .getMainExecutor()
                .execute(() -> updateCountdown(player, activity));
    }
}
