package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The server's switches reach the settings, whether the switch check is queued by a screen that
 * follows it as a foreground listener or started by the receiver's alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSwitchTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Writes down what a screen following the request is told. */
    private static class Screen implements ForegroundListener {
        final List<String> heard = new CopyOnWriteArrayList<String>();

        public void onPrepareWork() {
            heard.add("prepare");
        }

        public void onWorkStart() {
            heard.add("start");
        }

        public void onResult(int result) {
            heard.add("result " + result);
        }

        public void onWorkFinish() {
            heard.add("finish");
        }

        public void onLeaveForeground() {
            heard.add("leave");
        }

        public void onReturnForeground() {
            heard.add("return");
        }
    }

    private static void allowNetwork(Context context) {
        SettingManager.getInstance(context).setAllowDataConnection(true);
        SettingManager.getInstance(context).setFlagAX(false);
    }

    @Test
    public void queuedSwitchCheckAppliesTheSwitchesAndTellsItsScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        allowNetwork(context);
        server.put("cmd.netswitch", "<root><ntspeedtest>1</ntspeedtest><softwarestatistic>0</softwarestatistic></root>");
        SettingManager.getInstance(context).setTtsAuto(true);

        Screen screen = new Screen();
        ServerSwitchController check = new ServerSwitchController(context);
        check.setForegroundWindowListener(screen);
        NetTask task = NetTaskFactory.createTask(20, null, null, null, check, null, false);
        check.bindRequest(task);
        BackgroundService.getInstance(context).addRequest(task);
        for (int i = 0; i < 200 && !screen.heard.contains("finish"); i++) {
            Thread.sleep(50);
        }

        assertEquals("[prepare, start, result 8, finish]", screen.heard.toString());
        assertTrue(SettingManager.getInstance(context).isTtsOn());
        assertFalse(SettingManager.getInstance(context).isTtsAuto());
    }

    @Test
    public void switchAlarmAppliesTheServersSwitches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        allowNetwork(context);
        SettingManager.getInstance(context).setBooleanById(R.string.pref_net_switch_enabled, true);
        SettingManager.getInstance(context).setTtsOn(false);
        SettingManager.getInstance(context).setNetSwitchTime(0L);
        server.put("cmd.netswitch", "<root><ntspeedtest>1</ntspeedtest></root>");
        int before = server.received("/SogouServlet").size();

        new AutoUpgradeReceiver().onReceive(context, new Intent("sogou.action.update.netswitch"));
        for (int i = 0; i < 200 && !SettingManager.getInstance(context).isTtsOn(); i++) {
            Thread.sleep(50);
        }

        assertTrue(SettingManager.getInstance(context).isTtsOn());
        assertEquals("netswitch", server.received("/SogouServlet").get(before).query.get("cmd"));
        // the check is remembered, so the next alarm within four hours asks the server nothing
        assertTrue(SettingManager.getInstance(context).getLastNetSwitchTime() > 0L);
        int asked = server.received("/SogouServlet").size();
        new AutoUpgradeReceiver().onReceive(context, new Intent("sogou.action.update.netswitch"));
        Thread.sleep(500);
        assertEquals(asked, server.received("/SogouServlet").size());
    }

    @Test
    public void unansweredSwitchCheckReportsZeroAndChangesNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        allowNetwork(context);
        server.remove("cmd.netswitch");
        SettingManager.getInstance(context).setTtsOn(false);

        Screen screen = new Screen();
        ServerSwitchController check = new ServerSwitchController(context);
        check.setForegroundWindowListener(screen);
        NetTask task = NetTaskFactory.createTask(20, null, null, null, check, null, false);
        check.bindRequest(task);
        BackgroundService.getInstance(context).addRequest(task);
        for (int i = 0; i < 200 && !screen.heard.contains("finish"); i++) {
            Thread.sleep(50);
        }

        assertTrue(screen.heard.toString(), screen.heard.contains("result 0"));
        assertFalse(SettingManager.getInstance(context).isTtsOn());
    }
}
