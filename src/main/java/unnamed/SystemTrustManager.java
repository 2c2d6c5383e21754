/*
 * Wraps the platform's default X509 trust manager so that TlsSocketFactory can give its SSLContext
 * the system's certificate checks.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificates against the platform's default trust store.
class SystemTrustManager implements X509TrustManager {
	final TlsSocketFactory owner;
	private final X509TrustManager defaultManager;

	/**
	 * Initialising the factory with a null KeyStore loads the platform default trust store; the
	 * first X509TrustManager it returns is kept, and when there is none a KeyStoreException is
	 * thrown, which makes createHttpClient fall back to a plain DefaultHttpClient.
	 */
	SystemTrustManager(TlsSocketFactory owner) throws NoSuchAlgorithmException, KeyStoreException {
		this.owner = owner;
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		defaultManager = found;
    }

    /**
     * All three methods pass straight to that manager, so they throw CertificateException exactly
     * when it does.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultManager.getAcceptedIssuers();
    }
}
