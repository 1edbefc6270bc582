package popup

import android.view.View
import io.adrop.ads.popupAd.AdropPopupAdActivity

/** "Hide for today": records today's date, then dismisses the popup like "close". */
internal class SnoozeHideListener(private val activity: AdropPopupAdActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A tap that dismiss() ignores (entry animation running, already closing) hides nothing.
        if (!activity.entryAnimationDone || activity.dismissing) return
        // The day is recorded before dismiss(), so the snooze holds even though the popup closes
        // straight after.
        PopupSnooze.hideForToday(activity, System.currentTimeMillis())
        activity.dismiss()
    }
}
