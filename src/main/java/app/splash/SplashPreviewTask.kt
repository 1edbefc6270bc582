package app.splash

import app.core.SdkCore
import io.adrop.ads.splash.AdropSplashAdActivity
import java.util.TimerTask
import util.executor.suspendTask

/** Scheduled 500 ms after resume: sends the shown splash ad's impression, once per activity. */
internal class SplashPreviewTask(
    private val activity: AdropSplashAdActivity,
    private val txId: String,
) : TimerTask() {

    override fun run() {
        // adShown keeps the impression to one per activity, even if this task is scheduled again
        // on a later resume.
        if (activity.adShown) return
        activity.adShown = true
        // Sending is posted to the background executor rather than run on the timer thread.
        SdkCore.instance.backgroundExecutor.post(suspendTask { SplashImpressionTracker(SdkCore.instance, txId, activity)() })
    }
}
