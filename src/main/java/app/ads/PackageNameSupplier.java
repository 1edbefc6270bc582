/*
 * Supplies the host app's package name from the SdkCore context for DeviceInfo.appName. Null is
 * turned into an empty string, so the cast in getAppName always receives a String.
 */
package app.ads;

import app.core.SdkCore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PackageNameSupplier extends Lambda implements Function0 {
    public PackageNameSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        String packageName = SdkCore.getInstance().getContext().getPackageName();
        return packageName == null ? "" : packageName;
    }

   public static final PackageNameSupplier instance = new PackageNameSupplier();
}
