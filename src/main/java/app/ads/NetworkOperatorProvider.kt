/*
 * Returns TelephonyManager's network operator code, the MCC followed by the MNC, through a shared
 * no-argument function object that reads the service on every call.
 */
package app.ads

import android.content.Context
import android.telephony.TelephonyManager
import app.core.SdkCore
import kotlin.jvm.internal.Lambda

internal class NetworkOperatorProvider : Lambda<String?>(0), () -> String? {
    companion object {
        @JvmField
        val instance = NetworkOperatorProvider()
    }

    override fun invoke(): String? {
        val app = SdkCore.instance
        val tm = app.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return tm.networkOperator
    }
}
