/*
 * Supplies the constant "android" for DeviceInfo.platform, the first key DeviceInfoJsonBuilder
 * writes.
 */
package app.ads;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PlatformSupplier extends Lambda implements Function0 {
    public PlatformSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "android";
    }

    public static final PlatformSupplier instance = new PlatformSupplier();
}
