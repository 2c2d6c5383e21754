/*
 * Both tests call AutoUpgradeReceiver directly with the netswitch action and watch /SogouServlet
 * on one stub server shared by the class. The server's record keeps earlier requests, so each test
 * counts them before acting and indexes from that count. Results are read back from the settings:
 * the TTS flag and the last check time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The receiver's switch alarm asks the server for its switches and applies them to the settings;
 * an unanswered check is not remembered, so the next alarm asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSwitchTest {
    /**
     * Started once for the class, so its request record builds up across both tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Allows data connections and turns the network prompt off; both tests set this before sending
     * the alarm.
     */
    private static void allowNetwork(Context context) {
        SettingManager.getInstance(context).setAllowDataConnection(true);
        SettingManager.getInstance(context).setNetworkPromptOn(false);
    }

    @Test
    public void switchAlarmAppliesTheServersSwitches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        allowNetwork(context);
        SettingManager.getInstance(context).setBooleanById(R.string.pref_net_switch_enabled, true);
        SettingManager.getInstance(context).setTtsOn(false);
        // A zero last check time makes the check due. An answered check later sets it above zero.
        SettingManager.getInstance(context).setNetSwitchTime(0L);
        // The switch reply sets ntspeedtest to 1, and the test expects TTS, turned off just above,
        // to be on afterwards.
        server.put("cmd.netswitch", "<root><ntspeedtest>1</ntspeedtest></root>");
        // Counting first makes get(before) below refer to this test's request, even if earlier
        // requests are already recorded.
        int before = server.received("/SogouServlet").size();

        new AutoUpgradeReceiver().onReceive(context, new Intent("sogou.action.update.netswitch"));
        // Waits up to 200 × 50 ms, ten seconds, for the flag to change after onReceive returns.
        for (int i = 0; i < 200 && !SettingManager.getInstance(context).isTtsOn(); i++) {
            Thread.sleep(50);
        }

        assertTrue(SettingManager.getInstance(context).isTtsOn());
        assertEquals("netswitch", server.received("/SogouServlet").get(before).query.get("cmd"));
        // the check is remembered, so the next alarm within four hours asks the server nothing
        assertTrue(SettingManager.getInstance(context).getLastNetSwitchTime() > 0L);
        int asked = server.received("/SogouServlet").size();
        new AutoUpgradeReceiver().onReceive(context, new Intent("sogou.action.update.netswitch"));
        // A request that should not come has nothing to poll for, so a fixed half-second wait
        // stands in.
        Thread.sleep(500);
        assertEquals(asked, server.received("/SogouServlet").size());
    }

    @Test
    public void unansweredSwitchCheckIsNotRememberedSoTheNextAlarmAsksAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        allowNetwork(context);
        SettingManager.getInstance(context).setBooleanById(R.string.pref_net_switch_enabled, true);
        SettingManager.getInstance(context).setNetSwitchTime(0L);
        // Removes the reply the first test put, so this check receives no switches.
        server.remove("cmd.netswitch");
        int before = server.received("/SogouServlet").size();

        new AutoUpgradeReceiver().onReceive(context, new Intent("sogou.action.update.netswitch"));
        for (int i = 0; i < 200 && server.received("/SogouServlet").size() == before; i++) {
            Thread.sleep(50);
        }
        // The extra half second gives any late write of the check time a chance to happen before
        // it is checked to still be zero.
        Thread.sleep(500);

        assertEquals("netswitch", server.received("/SogouServlet").get(before).query.get("cmd"));
        assertEquals(0L, SettingManager.getInstance(context).getLastNetSwitchTime());
        // The time stayed zero, so this alarm asks again, bringing the total to before + 2.
        new AutoUpgradeReceiver().onReceive(context, new Intent("sogou.action.update.netswitch"));
        for (int i = 0; i < 200 && server.received("/SogouServlet").size() == before + 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(before + 2, server.received("/SogouServlet").size());
    }
}
