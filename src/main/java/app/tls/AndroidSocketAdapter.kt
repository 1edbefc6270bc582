/*
 * Configures TLS through Android's public SSLSockets API, which is available from Android 10. It
 * turns on session tickets, sets ALPN protocol names via SSLParameters, and reads back the
 * negotiated protocol.
 */
package app.tls

import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import app.platform.TlsPlatform

internal class AndroidSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket) = SSLSockets.isSupportedSocket(sslSocket)

    override fun isSupported(): Boolean = Factory.isSupported()

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        try {
            // Enable session tickets.
            SSLSockets.setUseSessionTickets(sslSocket, true)

            // Enable ALPN.
            val sslParameters = sslSocket.sslParameters
            sslParameters.applicationProtocols =
                    TlsPlatform.alpnProtocolNames(protocols).toTypedArray()
            sslSocket.sslParameters = sslParameters
        } catch (iae: IllegalArgumentException) {
            // SSLSockets rejects a socket it does not support with IllegalArgumentException;
            // wrapping it lets callers handle a single IOException type.
            throw IOException("Android internal error", iae)
        }
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val protocol = sslSocket.applicationProtocol

        return when (protocol) {
            // An empty string means no protocol was negotiated, so both it and null map to null.
            null, "" -> null
            else -> protocol
        }
    }

    companion object Factory {
        fun buildIfSupported(): SocketAdapter? {
            return if (isSupported()) AndroidSocketAdapter() else null
        }

        /**
         * Both checks must hold, so runtimes that are not Android never build this adapter.
         */
        fun isSupported(): Boolean = TlsPlatform.isAndroid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }
}
