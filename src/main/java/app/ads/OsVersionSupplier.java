/*
 * Supplies Build.VERSION.RELEASE, the Android release string, for DeviceInfo.osVersion, computed
 * once on first read.
 */
package app.ads;

import android.os.Build;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OsVersionSupplier extends Lambda implements Function0 {
    public OsVersionSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        return Build.VERSION.RELEASE;
    }

    public static final OsVersionSupplier instance = new OsVersionSupplier();
}
