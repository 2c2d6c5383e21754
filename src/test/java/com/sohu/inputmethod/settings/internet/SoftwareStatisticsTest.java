package com.sohu.inputmethod.settings.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.SettingManager;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.GatewayTestKey;

/** The statistics broadcast uploads the counters and sets back what the server took. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareStatisticsTest {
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

    private static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void uploadResetsTheCountersOnlyWhenTheServerTakesThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingManager.getInstance(context).setAllowDataConnection(true);
        SettingManager.getInstance(context).setNetworkPromptOn(false);
        StatisticsData stats = StatisticsData.getInstance(context);

        // the server refuses: nothing is set back
        stats.keyCount = 7;
        server.put("gateway.status", "500");
        context.sendBroadcast(new Intent(context, SoftwareStatistics.class));
        shadowOf(Looper.getMainLooper()).idle();
        await("upload tried", () -> server.received("/coupon/encrypt").size() == 1);
        await("upload done", () -> BackgroundService.getInstance(context).findRequest(6) == -1);
        assertEquals(7, StatisticsData.getInstance(context).keyCount);
        // the refused upload saved what is left: a new process (its own application) reads it back
        assertEquals(7, StatisticsData.getInstance(new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        }).keyCount);

        // the server takes it: the counters start again from zero
        server.put("gateway.status", "200");
        context.sendBroadcast(new Intent(context, SoftwareStatistics.class));
        shadowOf(Looper.getMainLooper()).idle();
        await("upload sent", () -> server.received("/coupon/encrypt").size() == 2);
        await("counters set back", () -> StatisticsData.getInstance(context).keyCount == 0);
        // the statistics server read the counter out of the log it was sent
        assertEquals("7", server.get("stats.keyCount", null));

        // what went out is the whole encrypted request: address, query, body and wrapped key
        Map<String, String> sent = server.received("/coupon/encrypt").get(1).form();
        for (String part : new String[] {"u", "g", "p", "k", "v"}) {
            assertTrue(part, sent.get(part) != null && !sent.get(part).isEmpty());
        }
    }
}
