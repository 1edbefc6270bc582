/*
 * Decides whether the host app is a debug build. It first reads the FLAG_DEBUGGABLE bit from the
 * app's ApplicationInfo. Only when that lookup fails does it look for a signing certificate whose
 * subject matches the standard Android debug certificate. The shared singleton instance is called
 * as a no-argument function that returns Boolean, and each call queries PackageManager again
 * without caching anything.
 */
package app.ads

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import app.core.SdkCore
import java.io.ByteArrayInputStream
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal
import kotlin.jvm.internal.Lambda

/**
 * Extends Lambda with arity 0 so the object can be passed wherever a () -> Boolean is expected.
 */
internal class DebuggableAppCheck : Lambda<Boolean>(0), () -> Boolean {
    companion object {
        @JvmField
        val instance = DebuggableAppCheck()
    }

    override fun invoke(): Boolean {
        val pm = SdkCore.instance.context.packageManager
        // Stays null when the application info cannot be read.
        var isDebugPackage: Boolean? = null
        // Stays false unless a signer's subject matches, so an empty signer list or a failed
        // lookup yields false.
        var isDebugCertificate = false

        try {
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PackageManager.ApplicationInfoFlags.of(0L)
            } else {
                null
            }

            val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The !! cannot fail here because flags is non-null under the same API 33
                // condition.
                pm.getApplicationInfo(DeviceInfo.getAppName(), flags!!)
            } else {
                pm.getApplicationInfo(DeviceInfo.getAppName(), 0)
            }

            // Masking keeps only the debuggable bit, so any nonzero result means debuggable; flags
            // holding that bit plus others reduce to just that bit and give true.
            applicationInfo.flags = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
            isDebugPackage = applicationInfo.flags != 0
        } catch (e: Exception) {
            // The signing certificate is checked instead below.
        }

        // Runs only when the application info lookup threw, so a readable non-debuggable flag is
        // never overridden by the certificate check.
        if (isDebugPackage == null) {
            try {
                val signaturesList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val flags = PackageManager.PackageInfoFlags.of(
                        PackageManager.GET_SIGNING_CERTIFICATES.toLong())
                    pm.getPackageInfo(DeviceInfo.getAppName(), flags).signingInfo.apkContentsSigners
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    pm.getPackageInfo(DeviceInfo.getAppName(),
                        PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.apkContentsSigners
                } else {
                    @Suppress("DEPRECATION")
                    pm.getPackageInfo(DeviceInfo.getAppName(),
                        PackageManager.GET_SIGNATURES).signatures
                }

                for (sig in signaturesList) {
                    val certificate: Certificate = CertificateFactory.getInstance("X.509")
                        .generateCertificate(ByteArrayInputStream(sig.toByteArray()))

                    // Compares the parsed subject with the standard debug subject; the loop stops
                    // at the first signer that matches.
                    isDebugCertificate = (certificate as X509Certificate).subjectX500Principal == X500Principal(
                        "CN=Android Debug,O=Android,C=US")
                    if (isDebugCertificate) {
                        break
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                DeviceInfo.log.log("isAppDebuggable NameNotFoundException $e")
            } catch (e: CertificateException) {
                DeviceInfo.log.log("isAppDebuggable CertificateException $e")
            } catch (e: Exception) {
                DeviceInfo.log.log("isAppDebuggable Exception $e")
            }
        }

        // A known flag result wins; otherwise the certificate result is returned.
        return isDebugPackage ?: isDebugCertificate
    }
}
