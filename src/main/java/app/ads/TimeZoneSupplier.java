/*
 * A shared no-argument function object that reads the zone id on every call, so a later change of
 * the default zone shows up.
 */
package app.ads;

import java.util.TimeZone;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The default time zone's id, for example "Asia/Seoul".
 */
public final class TimeZoneSupplier extends Lambda implements Function0 {
    public TimeZoneSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        return TimeZone.getDefault().getID();
    }

    public static final TimeZoneSupplier instance = new TimeZoneSupplier();
}
