/*
 * Computes the app's signing certificate fingerprint as the SHA-1 digest of the first signer's
 * encoded X.509 certificate, written as lowercase hex. Any lookup or parsing failure is logged
 * and, like an empty signer list, yields an empty string.
 */
package app.ads

import android.content.pm.PackageManager
import android.os.Build
import app.core.SdkCore
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda

internal class SignatureFingerprint : Lambda<String>(0), () -> String {
    companion object {
        @JvmField
        val instance = SignatureFingerprint()
    }

    override fun invoke(): String {
        var result = ""
        val pm = SdkCore.instance.context.packageManager

        try {
            // The signing info API is chosen by SDK level: flag objects on API 33,
            // GET_SIGNING_CERTIFICATES from API 28, and the deprecated signatures field before
            // that.
            val s = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val flags = PackageManager.PackageInfoFlags.of(
                    PackageManager.GET_SIGNING_CERTIFICATES.toLong())
                pm.getPackageInfo(DeviceInfo.getAppName(), flags).signingInfo.apkContentsSigners
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pm.getPackageInfo(DeviceInfo.getAppName(),
                    PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.apkContentsSigners
            } else {
                @Suppress("DEPRECATION") pm.getPackageInfo(DeviceInfo.getAppName(),
                    PackageManager.GET_SIGNATURES).signatures
            }

            if (s.isNotEmpty()) {
                // Only the first signer is fingerprinted; any further signers are ignored.
                val stream = ByteArrayInputStream(s[0].toByteArray())
                val certificate = CertificateFactory.getInstance("X.509")
                    .generateCertificate(stream) as X509Certificate
                val digest = MessageDigest.getInstance("SHA-1")
                val digestSet = digest.digest(certificate.encoded)
                val builder = StringBuilder()
                var index = 0
                val n = digestSet.size

                // Two lowercase hex digits per byte.
                while (index < n) {
                    val b = digestSet[index]
                    val intBuf = b.toInt() and 255
                    // Pads single-digit values so every byte takes two characters. Byte 0x0A
                    // becomes "0a", and byte -1 masks to 255 and becomes "ff", so a 20-byte SHA-1
                    // gives 40 characters.
                    if (intBuf <= 15) {
                        builder.append("0")
                    }

                    builder.append(Integer.toHexString(intBuf))

                    ++index
                }

                result = builder.toString()
            }
        } catch (ex: Exception) {
            DeviceInfo.log.log("Exception when signing certificate fingerprint. $ex")
        }

        return result
    }
}
