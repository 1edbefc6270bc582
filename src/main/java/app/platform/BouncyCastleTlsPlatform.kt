package app.platform

import okhttp3.internal.platform.BouncyCastlePlatform

/**
 * Asks OkHttp on each call; nothing is cached here.
 */
object BouncyCastleTlsPlatform {
    /** True when BouncyCastle's JSSE provider is on the classpath. */
    fun isSupported(): Boolean = BouncyCastlePlatform.isSupported
}
