/*
 * Apache HTTP SSL socket factory that builds TLS sockets from its own SSLContext and strips every
 * RC4 cipher suite from them. The constructor takes trust from the given keystore through the
 * default TrustManagerFactory. Both createSocket overloads call disableRc4Ciphers, and the layered
 * overload also runs the parent's hostname verifier.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 禁用RC4加密套件的SSLSocketFactory
 *
 */
class NoRc4SocketFactory extends SSLSocketFactory {
	/**
	 * The field initializer runs before the constructor body, which sets it up with trust managers
	 * only, so no client key managers are given.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public NoRc4SocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(truststore);

		TrustManager[] trustManagers = tmf.getTrustManagers();

		sslContext.init(null, trustManagers, new SecureRandom());
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket)sslContext.getSocketFactory()
				.createSocket(socket, host, port, autoClose);
		disableRc4Ciphers(sslSocket);
		// Verification runs after the cipher filtering; a hostname mismatch throws, so the socket
		// is returned only when verification passes.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		SSLSocket sslSocket = (SSLSocket)sslContext.getSocketFactory().createSocket();
		disableRc4Ciphers(sslSocket);

		return sslSocket;
	}

	private void disableRc4Ciphers(SSLSocket socket) {
		String[] enabledSuites = socket.getEnabledCipherSuites();

		List<String> goodSuites = new ArrayList<String>();

		for (String cipherSuite : enabledSuites) {
			// Matches by substring, so any name containing RC4, e.g. TLS_RSA_WITH_RC4_128_SHA, is
			// dropped; if every enabled suite contains RC4, the list ends up empty.
			if (!cipherSuite.contains("RC4")) {
				goodSuites.add(cipherSuite);
			}
		}

		socket.setEnabledCipherSuites(goodSuites.toArray(new String[goodSuites.size()]));
	}
}
