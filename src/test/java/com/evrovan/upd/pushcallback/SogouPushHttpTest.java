package com.evrovan.upd.pushcallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The push wake-up the input method's handler broadcasts (message 89): the push callback posts
 * its report form to the push report server, with the errors noted since the last accepted
 * report, and an accepted report resets the wake-up count.
 */
@RunWith(RobolectricTestRunner.class)
public class SogouPushHttpTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Broadcasts the wake-up with push on and its service allowed, as the settings keep them. */
    private static Application wakeUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the settings store keeps the first Context it is given; this test reads its own
        java.lang.reflect.Field settings = SettingManager.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.auto_upgrade_receiver_099f), true).putBoolean(app.getString(R.string.auto_upgrade_receiver_08be), true).commit();

        app.sendBroadcast(new Intent(app, AutoUpgradeReceiver.class).setAction("sogou.auto.active.sogou.push"));
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    @Test
    public void pushWakeUpPostsTheReportAndResetsTheCount() throws Exception {
        Application app = wakeUp();
        SogouPushInfo info = new SogouPushInfo(app);
        // an accepted report stamps its time, then resets the count
        for (int i = 0; i < 200 && (info.getReportTime() == 0 || info.getInvokeTimes() != 0); i++) {
            Thread.sleep(50);
        }

        List<StubServer.Request> sent = server.received("/report/input_operation");
        assertEquals(1, sent.size());
        assertEquals(app.getPackageName(), sent.get(0).form().get("package"));
        assertEquals("1", sent.get(0).form().get("invoke_times"));
        assertEquals(0, info.getInvokeTimes());
    }

    @Test
    public void refusedReportKeepsTheCountForTheNextTry() throws Exception {
        server.route("pull.push.pushvendor.example/report/input_operation",
                (s, r) -> StubServer.Reply.text(500, "text/plain", "busy"));
        Application app = wakeUp();
        for (int i = 0; i < 200 && server.received("/report/input_operation").isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(500);

        SogouPushInfo info = new SogouPushInfo(app);
        assertEquals(1, info.getInvokeTimes());
        assertEquals(0, info.getReportTime());
    }

    @Test
    public void errorNotedAfterTheLogWasClearedGoesWithTheReport() throws Exception {
        SogouPushInfo info = new SogouPushInfo(RuntimeEnvironment.getApplication());
        info.addException(new Exception("sent yesterday"));
        // an accepted report clears the log, then a new error is noted
        info.clearExceptions();
        info.addException(new Exception("disk full"));
        wakeUp();
        for (int i = 0; i < 200 && server.received("/report/input_operation").isEmpty(); i++) {
            Thread.sleep(50);
        }

        String exceptions = server.received("/report/input_operation").get(0).form().get("exceptions");
        assertTrue(exceptions, exceptions.startsWith("ExceptionMessage:disk full"));
    }
}
