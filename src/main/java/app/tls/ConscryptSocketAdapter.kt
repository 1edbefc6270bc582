/*
 * Configures Conscrypt-backed TLS sockets by enabling session tickets and setting ALPN protocol
 * names, and reports the negotiated protocol. Sockets that are not Conscrypt are skipped by
 * configureTls and give null from getSelectedProtocol. The shared factory also requires
 * ConscryptTlsPlatform support before it matches a socket.
 */
package app.tls

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import okhttp3.Protocol
import app.platform.ConscryptTlsPlatform
import app.platform.TlsPlatform

/**
 * A socket adapter that configures TLS on Conscrypt sockets.
 */
internal class ConscryptSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket) = Conscrypt.isConscrypt(sslSocket)

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(sslSocket, TlsPlatform.alpnProtocolNames(protocols).toTypedArray())
        }
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return if (matchesSocket(sslSocket)) {
            // Returns Conscrypt's value as is, without mapping an empty string to null.
            Conscrypt.getApplicationProtocol(sslSocket)
        } else {
            null
        }
    }

    override fun isSupported() = ConscryptTlsPlatform.isSupported()

    companion object Factory {
        private val conscryptFactory: LazySocketAdapter.Factory = object : LazySocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket) = ConscryptTlsPlatform.isSupported() && Conscrypt.isConscrypt(
                sslSocket)

            // Each create call returns a new adapter; the socket argument is not used.
            override fun create(sslSocket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
        }

        val adapterFactory: LazySocketAdapter.Factory
            get() = conscryptFactory
    }
}
