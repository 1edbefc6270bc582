package app.platform

import okhttp3.internal.platform.ConscryptPlatform

/**
 * Asks OkHttp on each call; nothing is cached here.
 */
object ConscryptTlsPlatform {
    /** True when Conscrypt 2.1 or later is on the classpath and its native library loads. */
    fun isSupported(): Boolean = ConscryptPlatform.isSupported
}
