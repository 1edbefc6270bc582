/*
 * Defers building a provider's adapter until a socket the factory matches arrives, then reuses
 * that single delegate.
 */
package app.tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/** Creates its delegate from the factory on the first socket the factory matches. */
class LazySocketAdapter(private val socketAdapterFactory: Factory) : SocketAdapter {
    private var delegate: SocketAdapter? = null

    /**
     * Always true, because whether the provider applies is settled per socket by matchesSocket.
     */
    override fun isSupported(): Boolean = true

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = socketAdapterFactory.matchesSocket(sslSocket)

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // With no delegate and a non-matching socket, this does nothing.
        getDelegate(sslSocket)?.configureTls(sslSocket, hostname, protocols)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? = getDelegate(sslSocket)?.getSelectedProtocol(sslSocket)

    @Synchronized
    private fun getDelegate(sslSocket: SSLSocket): SocketAdapter? {
        // Synchronized, so racing handshakes create one delegate. Once created, it is returned
        // even for sockets the factory would not match.
        if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
            delegate = socketAdapterFactory.create(sslSocket)
        }
        return delegate
    }

    interface Factory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean

        fun create(sslSocket: SSLSocket): SocketAdapter
    }
}
