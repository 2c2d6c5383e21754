/*
 * The handler forwards each request over plain http to the same host name and copies the status
 * and body back. That host name is taken from the Host header with its port removed. start builds
 * the context, replaces the JVM's default https socket factory, sets the trust-store properties
 * and opens the server. stop undoes those steps using the factory captured when the object was
 * made. Each start must therefore be paired with a stop in the same JVM.
 */
package unnamed;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The https side of the stand-in servers: a TLS server on loopback port 443 for the given host
 * names, with a fresh certificate this JVM trusts while it runs, that hands each request to the
 * plain StubServer at the same address and returns its answer. The paths it carried are kept.
 */
public final class LoopbackTls {
    /**
     * Paths are added on the server's thread and read on the test's thread, hence a copy-on-write
     * list.
     */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Captured when the object is constructed, which start does before it replaces the default
     * factory, so stop can put back the earlier one.
     */
    private final SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
    private HttpsServer server;

    /** A fresh certificate for the given host names, kept in keys, and a TLS context that serves and trusts it. */
    public static SSLContext context(File keys, String... hosts) throws Exception {
        // Deleting the old store lets keytool write a new key pair instead of meeting the existing
        // alias tls.
        keys.delete();
        // The first host becomes the subject name and every host a DNS alternative name; for
        // example, hosts a and b give SAN=dns:a,dns:b. The certificate is valid for two days,
        // keytool's output is discarded, and only its exit is awaited.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-alias", "tls", "-dname", "CN=" + hosts[0], "-ext", "SAN=dns:" + String.join(",dns:", hosts),
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "secret",
                "-keypass", "secret").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        // The same store feeds both the key manager and the trust manager, so one context can
        // serve this certificate and also trust it.
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(store, "secret".toCharArray());
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        return context;
    }

    public static LoopbackTls start(File dir, String... hosts) throws Exception {
        LoopbackTls tls = new LoopbackTls();
        File keys = new File(dir, "loopback-tls.p12");
        SSLContext context = context(keys, hosts);
        // trusted by URL connections and by the clients that read the default trust store
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // This binds loopback port 443 with a backlog of 10, so start throws if that port cannot
        // be bound.
        tls.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 10);
        tls.server.setHttpsConfigurator(new HttpsConfigurator(context));
        tls.server.createContext("/", exchange -> {
            tls.paths.add(exchange.getRequestURI().getPath());
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            // The request URI keeps its query, so both the path and the query are forwarded.
            HttpURLConnection plain = (HttpURLConnection) new URL("http://" + host + exchange.getRequestURI()).openConnection();
            plain.setRequestMethod(exchange.getRequestMethod());
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                // Only the first value of each header is passed on.
                plain.setRequestProperty(header.getKey(), header.getValue().get(0));
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Output is enabled only for a non-empty body, because enabling it on
            // HttpURLConnection would turn a bodiless GET into a POST.
            if (body.length > 0) {
                plain.setDoOutput(true);
                plain.getOutputStream().write(body);
            }
            int status = plain.getResponseCode();
            // getInputStream throws for statuses of 400 and above, so those are read from the
            // error stream, which may be null.
            InputStream in = status < 400 ? plain.getInputStream() : plain.getErrorStream();
            byte[] answer = in == null ? new byte[0] : in.readAllBytes();
            // For an empty answer, -1 declares that there is no body; a length of 0 would mean
            // chunked output.
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        tls.server.start();
        return tls;
    }

    public void stop() {
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }
}
