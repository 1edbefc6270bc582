/*
 * Configures a BouncyCastle JSSE socket through a LazySocketAdapter built from the BouncyCastle
 * adapter factory, and checks the ALPN list it sets. It then checks that the Conscrypt adapter
 * neither claims that socket nor changes its list. The socket comes unconnected from an SSLContext
 * on BouncyCastle's provider, so no network is involved.
 */
package app.tls;

import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;
import org.bouncycastle.jsse.BCSSLSocket;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SocketAdapterTest {
  @Test
  public void bouncyCastleSocketGetsAlpnListAndConscryptLeavesItAlone() throws Exception {
    SSLContext context = SSLContext.getInstance("TLS", new BouncyCastleJsseProvider(new BouncyCastleProvider()));
    // Null key managers, trust managers and random let the provider use its defaults.
    context.init(null, null, null);
    SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket();
    String[] alpn = {"h2", "http/1.1"};

    SocketAdapter adapter = new LazySocketAdapter(BouncyCastleSocketAdapter.Factory.getAdapterFactory());
    assertTrue(adapter.matchesSocket(socket));
    // HTTP_1_0 is left out of the ALPN list, leaving h2 and http/1.1 in the order given.
    adapter.configureTls(socket, "ads.test", Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_0, Protocol.HTTP_1_1));
    assertArrayEquals(alpn, ((BCSSLSocket) socket).getParameters().getApplicationProtocols());

    // Needs no Conscrypt native library: the socket is not Conscrypt's.
    ConscryptSocketAdapter conscrypt = new ConscryptSocketAdapter();
    assertFalse(ConscryptSocketAdapter.Factory.getAdapterFactory().matchesSocket(socket));
    // Calling configureTls on a socket that is not Conscrypt's leaves the ALPN list already set
    // untouched.
    conscrypt.configureTls(socket, "ads.test", Arrays.asList(Protocol.HTTP_1_1));
    assertArrayEquals(alpn, ((BCSSLSocket) socket).getParameters().getApplicationProtocols());
    // For this socket, no protocol is reported as selected.
    assertNull(conscrypt.getSelectedProtocol(socket));
  }
}
