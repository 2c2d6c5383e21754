package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The keyboard's ping-back request (message 136 of the input method's handler): the server's
 * list of addresses is fetched, each address is probed, and the report goes to the address the
 * list names.
 */
@RunWith(RobolectricTestRunner.class)
public class PingbackProbeTest {
    private StubServer server;
    private Context context;
    private SogouIME ime;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        server.put("gateway.privatekey", GatewayTestKey.install());
        server.route("wap.service.example/web/admin/getip.jsp",
                (s, r) -> StubServer.Reply.text(200, "text/html", "client IP:" + r.remote + " fowarded client"));
        server.route("www.site.example/probe", (s, r) -> StubServer.Reply.text(200, "text/plain", "up"));
        server.route("pingback.example/pb", (s, r) -> StubServer.Reply.text(200, "text/plain", "ok"));
        context = RuntimeEnvironment.getApplication();
        SogouAppApplication.mAppContxet = context;
        SettingManager.getInstance(context).setAllowDataConnection(true);
        SettingManager.getInstance(context).setNetworkPromptOn(false);
        // a device's network always has a type name, which the report records; Robolectric's has none
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // the report carries the keyboard's language, so the input method runs
        ime = Robolectric.buildService(SogouIME.class).create().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Message 136 to the input method's handler queues the ping-back request. */
    private void sendPingbackRequest() {
        SogouIME.messageHandler(ime).sendEmptyMessage(136);
    }

    private void await(String what, String path) throws InterruptedException {
        for (int i = 0; i < 300 && server.received(path).isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(what, !server.received(path).isEmpty());
    }

    @Test
    public void eachListedAddressIsProbedAndTheReportGoesToTheNamedAddress() throws Exception {
        server.route("api.example/keylist", (s, r) -> StubServer.Reply.json(
                "{\"url\":[\"www.site.example/probe\"],\"pingback\":[\"http://pingback.example/pb\"]}"));
        // The job resolves each name on a thread it interrupts at once. The JDK's hosts-file
        // lookup fails when interrupted (a device's resolver doesn't), so resolve it beforehand.
        java.net.InetAddress.getAllByName("www.site.example");
        sendPingbackRequest();

        await("report sent", "/pb");
        assertEquals("GET", server.received("/probe").get(0).method);
        assertEquals("POST", server.received("/web/admin/getip.jsp").get(0).method);
        // the report names the probed address and the public address the server saw
        String report = open(new String(server.received("/pb").get(0).body, StandardCharsets.UTF_8));
        assertTrue(report, report.contains("\"url\":\"www.site.example\\/probe\"") && report.contains("127.0.0.1"));
        assertEquals("http://pingback.example/pb", NetWorkSettingInfoManager.getInstance(context).getUrl(117));
    }

    @Test
    public void anHttpsAddressAnsweringAnErrorIsReportedWithItsLoadTime() throws Exception {
        LoopbackTls tls = LoopbackTls.start(context.getCacheDir(), "www.site.example");
        try {
            server.route("www.site.example/gone", (s, r) -> StubServer.Reply.text(404, "text/plain", "gone"));
            server.route("api.example/keylist", (s, r) -> StubServer.Reply.json(
                    "{\"url\":[\"https://www.site.example/gone\"],\"pingback\":[\"http://pingback.example/pb\"]}"));
            java.net.InetAddress.getAllByName("www.site.example");
            sendPingbackRequest();

            await("report sent", "/pb");
        } finally {
            tls.stop();
        }
        String report = open(new String(server.received("/pb").get(0).body, StandardCharsets.UTF_8));
        assertTrue(report, report.contains("\"protocol\":\"https\"") && !report.contains("\"loadtime\":0"));
    }

    /** The body as the server reads it: "time|random|data" under the fixed key, data under a key made from both. */
    private static String open(String body) throws Exception {
        String[] outer = AesCipher.decrypt(body, "REPLACE_WITH_KEY").split("\\|", 3);
        String key = AesCipher.md5Hex((outer[0] + outer[1] + "REPLACE_WITH_KEY").getBytes(StandardCharsets.UTF_8));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(16).getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] packed = aes.doFinal(Base64.getDecoder().decode(outer[2]));
        return new String(new GZIPInputStream(new ByteArrayInputStream(packed)).readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void anUnreadableListIsReportedToTheHelpAddress() throws Exception {
        server.route("api.example/keylist", (s, r) -> StubServer.Reply.json("{\"url\":"));
        String help = new java.net.URL(NetWorkSettingInfoManager.getInstance(context).getUrl(117)).getPath();
        sendPingbackRequest();

        await("error reported", help);
    }
}
