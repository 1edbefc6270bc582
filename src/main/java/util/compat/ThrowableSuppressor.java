/*
 * Kotlin platform hook that attaches a suppressed exception to its cause with
 * Throwable.addSuppressed when the Android SDK level is 19 or higher, and defers to the base
 * implementation otherwise. BuildVersion reads the SDK level by reflection once, when it loads.
 */
package util.compat;

import kotlin.jvm.internal.Intrinsics;

public class ThrowableSuppressor extends kotlin.internal.PlatformImplementations {
    private final boolean supportsApi(int api) {
        // An unknown SDK version counts as supported
        Integer sdkInt = BuildVersion.sdkInt;
        if (sdkInt == null) return true;
        return sdkInt >= api;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (supportsApi(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    private static final class BuildVersion {
        public static final BuildVersion instance = new BuildVersion();
        public static final Integer sdkInt;

        static {
            Integer value = null;
            try {
                // Reflection keeps this class loadable where android.os.Build is absent. Any
                // failure leaves value null.
                Object v = Class.forName("android.os.Build$VERSION")
                        .getField("SDK_INT")
                        .get(null);
                if (v instanceof Integer) {
                    value = (Integer) v;
                }
            } catch (Throwable t) {
                // SDK version not available
            }
            // Zero, negative and non-Integer readings become null, the same as a failed lookup.
            sdkInt = (value != null && value > 0) ? value : null;
        }
    }
}
