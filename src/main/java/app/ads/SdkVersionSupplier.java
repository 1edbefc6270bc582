/*
 * Supplies the device API level as a decimal string, for example "33", for DeviceInfo.apiLevel.
 * DeviceInfoJsonBuilder writes it as a JSON string.
 */
package app.ads;

import android.os.Build;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SdkVersionSupplier extends Lambda implements Function0 {
   public SdkVersionSupplier() {
       super(0);
   }

   @Override
   public final String invoke() {
       return String.valueOf(Build.VERSION.SDK_INT);
   }

   public static final SdkVersionSupplier instance = new SdkVersionSupplier();
}
