/*
 * Checks the shared-library upgrade path end to end against a class-wide StubServer. The engine
 * library is recorded at 00002 and the server offers 00003. An upgrade broadcast marked as Wi-Fi
 * goes to AutoUpgradeReceiver, and the test polls until the recorded version becomes 00003. It
 * then checks the saved file's bytes and the version report the client posted.
 */
package com.sohu.inputmethod.internet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.GatewayTestKey;
import unnamed.SharedObjectManager;

/**
 * The background service runs the queued library check of the Wi-Fi upgrade alarm; its listener
 * hears of the newer library the server holds, which is then fetched and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    /**
     * One server serves every test in the class: the BeforeClass method starts it and stores the
     * key, and the AfterClass method stops it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        server.put("gateway.privatekey", GatewayTestKey.install());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void wifiUpgradeAlarmFetchesTheNewerLibraryTheServerHolds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingManager.getInstance(context).setAllowDataConnection(true);
        SettingManager.getInstance(context).setNetworkPromptOn(false);
        SharedObjectManager libraries = SharedObjectManager.getInstance(context);
        libraries.setLatestVersion("libengine", "00002");
        // the engine's dictionary folder, which the installed app has
        new File(libraries.getSavePath("libengine")).mkdirs();
        byte[] library = "engine build 3".getBytes(StandardCharsets.UTF_8);
        // The server holds version 00003 for libengine, model 2, and the library bytes at the path
        // for that version.
        server.put("so.libengine", "00003").put("so.model", "2").putFile("/so/libengine/00003", library);

        context.sendBroadcast(new Intent("sogou.action.autoupgrade.sharedobject")
                .setClass(context, AutoUpgradeReceiver.class).putExtra("sogou.extra.wifi", 1));
        // The loop runs up to 200 rounds of a 50 ms sleep and a main-looper idle, stopping once
        // the recorded version changes.
        for (int i = 0; i < 200 && !"00003".equals(libraries.getLatestVersion("libengine")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("00003", libraries.getLatestVersion("libengine"));
        // The file is saved under the library's save path as libengine.r00003 and holds exactly
        // the served bytes.
        assertArrayEquals(library, Files.readAllBytes(
                new File(libraries.getSavePath("libengine"), "libengine.r00003").toPath()));
        // The form posted to /jump reports the old version 00002 in its soversion JSON.
        assertTrue(server.received("/jump").get(0).form().get("soversion").contains("\"LatestVersion\":\"00002\""));
    }
}
