package tracking

import android.content.pm.PackageManager
import app.core.SdkCore

/** Whether the host app uses the advertising ID. */
object TrackingInfo {
    /** True when the host app declares the advertising ID permission. */
    @JvmStatic
    fun isAdIdUsed(): Boolean = try {
        val context = SdkCore.instance.context
        // requestedPermissions is null when the app requests none; that counts as not used.
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.contains("com.google.android.gms.permission.AD_ID") == true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
