package app.splash

import io.adrop.ads.splash.AdropSplashAdActivity
import java.util.TimerTask

/** Ends the splash after its delay: opens the next activity on the UI thread. */
internal class SplashTimeoutTask(
    private val activity: AdropSplashAdActivity,
) : TimerTask() {

    override fun run() {
        // A TimerTask runs on the timer thread, while finishing and opening activities must happen
        // on the UI thread.
        activity.runOnUiThread { activity.finishWithNext() }
    }
}
