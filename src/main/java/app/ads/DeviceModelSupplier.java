/*
 * Supplies Build.MODEL for DeviceInfo.deviceModel. Through LazyKt.lazy it is read once per
 * process.
 */
package app.ads;

import android.os.Build;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeviceModelSupplier extends Lambda implements Function0 {
    public DeviceModelSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        return Build.MODEL;
    }

    public static final DeviceModelSupplier instance = new DeviceModelSupplier();
}
