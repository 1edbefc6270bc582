package popup

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.adrop.ads.popupAd.AdropPopupAdActivity
import res.AdropIds

/** When the list comes to rest, the page counter shows the page in view (1-based). */
internal class PageScrollListener(
    private val activity: AdropPopupAdActivity,
    private val creatives: List<AdCreative>,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Acting only at rest means a swipe updates the counter once, at its end.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val position = activity.getCurrentPosition()
        // A position of -1 or one past the list leaves the counter as it was.
        if (position in creatives.indices) {
            activity.findViewById<TextView>(AdropIds.AD_CURRENT_COUNT).text = (position + 1).toString()
        }
    }
}
