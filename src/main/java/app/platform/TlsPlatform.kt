package app.platform

import okhttp3.Protocol
import okhttp3.internal.platform.Platform

/** The platform facts the socket adapters ask for, answered by OkHttp's Platform. */
object TlsPlatform {
    /** The ALPN names of the protocols; HTTP/1.0 has none. */
    fun alpnProtocolNames(protocols: List<Protocol>): List<String> = Platform.alpnProtocolNames(protocols)

    /**
     * True when OkHttp has detected an Android runtime.
     */
    fun isAndroid(): Boolean = Platform.isAndroid
}
