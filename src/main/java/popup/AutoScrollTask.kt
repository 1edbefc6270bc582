package popup

import io.adrop.ads.popupAd.AdropPopupAdActivity
import java.util.TimerTask

/** Runs on the popup's timer: moves the list to the next page (after the last, the first), on the UI thread. */
internal class AutoScrollTask(private val activity: AdropPopupAdActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            val count = activity.creatives.size
            val position = activity.getCurrentPosition()
            // With one page there is nothing to rotate, and a position of -1 is skipped. For
            // example, index 2 of 3 scrolls to 0.
            if (count > 1 && position >= 0 && !activity.isFinishing) {
                activity.recyclerView.smoothScrollToPosition((position + 1) % count)
            }
        }
    }
}
