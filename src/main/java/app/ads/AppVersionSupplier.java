/*
 * Reads the host app's version name through PackageManager and returns "unknown" when the lookup
 * throws. On API 33 and later it uses the getPackageInfo overload that takes a flags object; below
 * that it uses the int-flag overload.
 */
package app.ads;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import app.core.SdkCore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppVersionSupplier extends Lambda implements Function0 {
    public AppVersionSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        String version = "unknown";

        try {
            PackageManager pm = SdkCore.getInstance().getContext().getPackageManager();
            // The package name comes from DeviceInfo.getAppName, which is itself a lazily computed
            // value.
            PackageInfo pi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? pm.getPackageInfo(DeviceInfo.getAppName(), PackageManager.PackageInfoFlags.of(0L)) : pm.getPackageInfo(DeviceInfo.getAppName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            // keep "unknown"
        }

        return version;
    }

    public static final AppVersionSupplier instance = new AppVersionSupplier();
}
