package app.tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/** Sets up TLS extensions (ALPN, session tickets) on the sockets of one TLS provider. */
interface SocketAdapter {
    fun isSupported(): Boolean

    fun matchesSocket(sslSocket: SSLSocket): Boolean

    fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)

    /**
     * Read after the handshake; null means no protocol was selected.
     */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?
}
