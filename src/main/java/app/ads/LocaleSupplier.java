/*
 * Supplies the default Locale at first read for DeviceInfo.locale; being lazy, the value does not
 * follow later locale changes.
 */
package app.ads;

import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LocaleSupplier extends Lambda implements Function0 {
    public LocaleSupplier() {
        super(0);
    }

    @Override
    public final Locale invoke() {
        return Locale.getDefault();
    }

    public static final LocaleSupplier instance = new LocaleSupplier();
}
