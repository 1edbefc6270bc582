/*
 * Builds the popup's footer as a horizontal row of two equal-width texts on a white background.
 * Each text forwards taps to the listener passed in. The three setters override colours only when
 * given a non-zero value.
 */
package popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.adrop.ads.R

/**
 * The popup's footer: "hide for today" on the left, "close" on the right. A colour of 0 (the
 * activity's default for a missing extra) keeps the built-in colour.
 */
internal class SnoozeView(
    context: Context,
    closeListener: View.OnClickListener,
    hideListener: View.OnClickListener,
) : LinearLayout(context) {
    /**
     * Built during property initialisation, before init adds them, so both exist when addView
     * runs.
     */
    val hideForToday: TextView = footerText(context, R.string.adrop_popup_hide_for_today, Gravity.START, hideListener)
    val close: TextView = footerText(context, R.string.adrop_popup_close, Gravity.END, closeListener)

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.WHITE)
        addView(hideForToday)
        addView(close)
    }

    fun setCloseTextColor(color: Int) {
        // 0 counts as unset, so a colour of 0, fully transparent, can never be applied this way.
        if (color != 0) close.setTextColor(color)
    }

    fun setHideForTodayTextColor(color: Int) {
        if (color != 0) hideForToday.setTextColor(color)
    }

    fun setSnoozeBg(color: Int) {
        if (color != 0) setBackgroundColor(color)
    }

    private fun footerText(context: Context, text: Int, gravity: Int, listener: View.OnClickListener): TextView {
        // 16 dp in pixels, for example 32 px at density 2.0, truncated to an int.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return TextView(context).apply {
            // Zero width with weight 1 gives each of the two texts half the row.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            setText(text)
            setTextColor(Color.DKGRAY)
            this.gravity = gravity
            setPadding(padding, padding, padding, padding)
            setOnClickListener(listener)
        }
    }
}
