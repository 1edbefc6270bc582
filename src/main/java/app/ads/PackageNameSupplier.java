package app.ads;

import core.AdsSdk;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the host app's package name through the SDK's shared context; DeviceInfo.getAppName caches
 * it.
 */
public final class PackageNameSupplier extends Lambda implements Function0 {
    public PackageNameSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        String packageName = AdsSdk.instance.getComponent().getContext().getPackageName();
        // A null package name becomes an empty string.
        return packageName == null ? "" : packageName;
    }

   public static final PackageNameSupplier instance = new PackageNameSupplier();
}
