package app.ads;

import java.util.TimeZone;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The default time zone's current offset from UTC in milliseconds, daylight saving included.
 */
public final class TimeZoneOffsetSupplier extends Lambda implements Function0 {
    public TimeZoneOffsetSupplier() {
        super(0);
    }

    @Override
    public final Integer invoke() {
        // Taken at the current instant, so the value changes when daylight saving starts or ends.
        // For example, UTC+9 gives 9 * 3600000 = 32400000.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    public static final TimeZoneOffsetSupplier instance = new TimeZoneOffsetSupplier();
}
