/*
 * Supplies Build.MANUFACTURER for DeviceInfo.manufacturer, read once through LazyKt.lazy and
 * written by DeviceInfoJsonBuilder under "manufacturer".
 */
package app.ads;

import android.os.Build;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ManufacturerSupplier extends Lambda implements Function0 {
    public ManufacturerSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        return Build.MANUFACTURER;
    }

    public static final ManufacturerSupplier instance = new ManufacturerSupplier();
}
