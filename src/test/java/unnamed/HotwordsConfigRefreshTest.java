/*
 * Runs the config update task once on a newly built hotwords manager with the network flag on,
 * then checks that the stub server receives a request for path /q within about five seconds.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The hotwords config's hourly check, on an install that keeps no config yet, asks the server for one. */
@RunWith(RobolectricTestRunner.class)
public class HotwordsConfigRefreshTest {

    @Test
    public void hourlyCheckWithNoKeptConfigAsksTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static field makes getInstance below build a new manager instead of
        // returning one an earlier test in this JVM already made.
        ReflectionHelpers.setStaticField(HotwordsConfigManager.class, "instance", null);
        SettingsUtils.setNetworkFlag(app, true);
        StubServer server = StubServer.start();
        try {
            server.put("gateway.privatekey", GatewayTestKey.install());
            new ConfigUpdateTask(HotwordsConfigManager.getInstance(app), app).run();
            // The request can arrive after run() returns, so this polls 100 times at 50 ms, up to
            // five seconds in all.
            for (int i = 0; i < 100 && server.received("/q").isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertFalse(server.received("/q").isEmpty());
        } finally {
            server.stop();
        }
    }
}
