package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.GatewayTestKey;

/**
 * The upgrade alarm sends the counters with the running version; a newer version on the server
 * comes back as an offer, the sent counters start again, and the offer reaches the receiver's
 * handler.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpgradeReceiverTest {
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
    public void upgradeCheckOffersTheNewerVersionTheServerHolds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the installed app's version, as the host reports it
        SettingManager settings = SettingManager.getInstance(context);
        settings.setAllowDataConnection(true);
        settings.setFlagAX(false);
        StatisticsData.getInstance(context).keyCount = 11;
        server.put("update.version", "99.0").put("update.url", "http://api.example/apk/ime-99.apk");

        AutoUpgradeReceiver receiver = new AutoUpgradeReceiver();
        receiver.onReceive(context, new Intent(context, AutoUpgradeReceiver.class));

        for (int i = 0; i < 200 && (server.received("/update/update.gif").isEmpty()
                || BackgroundService.getInstance(context).findRequest(4) != -1); i++) {
            Thread.sleep(50);
        }
        StubServer.Request sent = server.received("/update/update.gif").get(0);
        assertEquals("1.0", sent.form().get("c"));
        assertEquals("11", server.get("stats.keyCount", "0"));
        assertEquals(0, StatisticsData.getInstance(context).keyCount);
        // result 1 (an update is offered) reaches the receiver's handler as message 8; the first
        // commit's handler has no case for it, so the test ends here
        assertTrue(AutoUpgradeReceiver.getHandler(receiver).hasMessages(8));
    }
}
