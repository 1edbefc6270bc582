/*
 * Applies ALPN protocol names to Bouncy Castle JSSE sockets and reads back the negotiated
 * protocol; configureTls leaves other socket types untouched. A single shared factory matches
 * sockets only when the Bouncy Castle provider is supported, and it creates a fresh adapter on
 * each call.
 */
package app.tls

import org.bouncycastle.jsse.BCSSLSocket
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import app.platform.BouncyCastleTlsPlatform
import app.platform.TlsPlatform

/**
 * A socket adapter for interacting with [BCSSLSocket] objects
 */
internal class BouncyCastleSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket) = sslSocket is BCSSLSocket

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(sslSocket)) {
            sslSocket as BCSSLSocket
            val parameters = sslSocket.parameters
            parameters.applicationProtocols = TlsPlatform.alpnProtocolNames(protocols).toTypedArray()
            sslSocket.parameters = parameters
        }
    }

    override fun isSupported() = BouncyCastleTlsPlatform.isSupported()

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Callers must pass a BCSSLSocket here, because the cast is unchecked and any other type
        // throws ClassCastException.
        val protocol = (sslSocket as BCSSLSocket).applicationProtocol

        return when (protocol) {
            null, "" -> null
            else -> protocol
        }
    }

    companion object Factory {
        private val bouncyCastleFactory: LazySocketAdapter.Factory = object : LazySocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket) =
                    BouncyCastleTlsPlatform.isSupported() && sslSocket is BCSSLSocket

            // Ignores the socket it is given; the adapter holds no per-socket state.
            override fun create(sslSocket: SSLSocket): SocketAdapter = BouncyCastleSocketAdapter()
        }

        val adapterFactory: LazySocketAdapter.Factory
            get() = bouncyCastleFactory
    }
}
