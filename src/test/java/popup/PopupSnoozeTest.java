/*
 * Checks that hiding the popup for today stays in force for the rest of that local calendar day
 * and ends at the next local midnight, using timestamps built from the default calendar and time
 * zone.
 */
package popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupSnoozeTest {
    /**
     * Builds epoch millis for a day of a fixed month in the default time zone; Calendar.set leaves
     * the millisecond field from getInstance, so each value also carries the current millisecond.
     */
    private static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, day, hour, minute, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void hideForTodayLastsUntilLocalMidnight() {
        Context context = RuntimeEnvironment.getApplication();
        // Checked first so that the later true result can only come from hideForToday.
        assertFalse(PopupSnooze.isHiddenToday(context, at(10, 23, 0)));
        PopupSnooze.hideForToday(context, at(10, 23, 0));
        assertTrue(PopupSnooze.isHiddenToday(context, at(10, 23, 59)));
        // One minute past midnight falls on the next local date, so the hide recorded at 23:00 no
        // longer applies.
        assertFalse(PopupSnooze.isHiddenToday(context, at(11, 0, 1)));
    }
}
