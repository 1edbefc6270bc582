/*
 * Wires the popup's "close" text to the activity's dismiss.
 */
package popup

import android.view.View
import io.adrop.ads.popupAd.AdropPopupAdActivity

/** "Close": dismisses the popup. */
internal class SnoozeCloseListener(private val activity: AdropPopupAdActivity) : View.OnClickListener {
    /**
     * Unlike "hide for today", no state is checked here; dismiss itself decides whether to act.
     */
    override fun onClick(v: View?) {
        activity.dismiss()
    }
}
