package popup

import io.adrop.ads.popupAd.AdropPopupAdActivity
import java.util.TimerTask

/** Runs on the popup's timer: puts the list on the given page, on the UI thread. */
internal class ScrollToTask(
    private val activity: AdropPopupAdActivity,
    private val position: Int,
) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            // Jumps without animation, and does nothing once the activity is finishing.
            if (!activity.isFinishing) activity.recyclerView.scrollToPosition(position)
        }
    }
}
