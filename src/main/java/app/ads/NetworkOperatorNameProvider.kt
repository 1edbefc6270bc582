/*
 * Returns the current network operator's display name from TelephonyManager through a shared
 * no-argument function object; each call queries the system service again.
 */
package app.ads

import android.content.Context
import android.telephony.TelephonyManager
import app.core.SdkCore
import kotlin.jvm.internal.Lambda

internal class NetworkOperatorNameProvider : Lambda<String?>(0), () -> String? {
    companion object {
        @JvmField
        val instance = NetworkOperatorNameProvider()
    }

    override fun invoke(): String? {
        val app = SdkCore.instance
        val telephonyManager =
                app.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkOperatorName
    }
}
