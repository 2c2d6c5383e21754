/*
 * Writes a three-byte .crzip report into the files directory and has CrashReporter2 send it to the
 * crash host, reached over a loopback TLS endpoint that records request paths. It then checks that
 * exactly one request reached the upload path and that the file was removed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A packed crash report is sent to the crash server over https and deleted once it is taken. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporter2Test {

    @Test
    public void packedReportIsSentOverHttpsAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File report = new File(app.getFilesDir(), "1.crzip");
        Files.write(report.toPath(), new byte[] {1, 2, 3});
        StubServer server = StubServer.start();
        // Answers TLS for p3p.acme.example, keeping its files in the cache directory; its paths
        // list records each request path it receives.
        LoopbackTls tls = LoopbackTls.start(app.getCacheDir(), "p3p.acme.example");
        try {
            server.route("p3p.acme.example/recv_p2pcrash.php", (s, r) -> StubServer.Reply.text(200, "text/plain", "ok"));
            // The assertions run only after both servers are stopped, so the upload must finish
            // within this call.
            CrashReporter2.getInstance().sendCrashReports(app);
        } finally {
            tls.stop();
            server.stop();
        }
        // A list holding only this path means a single https request was made, to the upload
        // script, and no other request.
        assertEquals(Arrays.asList("/recv_p2pcrash.php"), tls.paths);
        assertFalse(report.exists());
    }
}
