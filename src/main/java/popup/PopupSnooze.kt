package popup

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import prefs.PrefStore

/** "Hide for today": the popup is not shown again until the device's local date changes. */
object PopupSnooze {
    private const val KEY = "adrop_popup_hidden_date"

    /**
     * Uses the default time zone's local date, so every moment of one day gives the same
     * yyyy-MM-dd key.
     */
    private fun day(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(time))

    @JvmStatic
    fun hideForToday(context: Context, now: Long) {
        PrefStore(context).putString(KEY, day(now))
    }

    @JvmStatic
    fun isHiddenToday(context: Context, now: Long): Boolean = PrefStore(context).getString(KEY, null) == day(now)
}
