/*
 * Opens the crash screen with the intent extras the crash handler sends, a type and a log, against
 * a stub server that serves the gateway test key. The tests press the send-log button once or
 * twice, or the skip button, and poll the server for requests on the log path or the no-log path,
 * checking bodies, the request count and that the screen finishes. @After stops each test's
 * server.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.GatewayTestKey;

/** The crash screen, opened with the intent the crash handler sends, uploads the log to the server. */
@RunWith(RobolectricTestRunner.class)
public class LogFeedBackTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private LogFeedBackActivity screen;

    @Before
    public void openTheCrashScreen() throws Exception {
        server = StubServer.start();
        // The server serves the key that GatewayTestKey.install returns, under the name
        // gateway.privatekey.
        server.put("gateway.privatekey", GatewayTestKey.install());
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        // The "type" and "Logs" extras carry the crash kind and log text that end up in the
        // uploaded body.
        Intent crash = new Intent(app, LogFeedBackActivity.class)
                .putExtra("type", "explore").putExtra("Logs", "log=boom");
        screen = Robolectric.buildActivity(LogFeedBackActivity.class, crash).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tappedLogButtonUploadsTheCrashLog() throws Exception {
        // The button with id cancel is the one labelled "Send the log", which the next line
        // checks.
        Button sendLog = screen.findViewById(com.sohu.inputmethod.sogou.zui.R.id.cancel);
        assertEquals("Send the log", sendLog.getText().toString());
        sendLog.performClick();
        // Polls up to about 10 seconds for the upload, idling the looper so posted results run.
        for (int i = 0; i < 200 && server.received("/alive/log.gif").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        StubServer.Request sent = server.received("/alive/log.gif").get(0);
        // The body carries the Logs extra verbatim after log= and then the type; passing the body
        // as the message shows it when the check fails.
        assertTrue(sent.bodyText(), sent.bodyText().contains("&log=log=boom&type=explore"));
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(com.sohu.inputmethod.sogou.zui.R.string.thanks_log_tips),
                ShadowToast.getTextOfLatestToast());
    }

    /** A second quick tap on "Send the log" starts no second upload beside the first. */
    @Test
    public void doubleTappedLogButtonUploadsTheLogOnce() throws Exception {
        Button sendLog = screen.findViewById(com.sohu.inputmethod.sogou.zui.R.id.cancel);
        sendLog.performClick();
        sendLog.performClick();
        for (int i = 0; i < 200 && server.received("/alive/log.gif").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the first upload arrives, a further 500 ms gives a second upload, if one were
        // started, time to land before counting.
        Thread.sleep(500);

        assertEquals(1, server.received("/alive/log.gif").size());
    }

    /** "Skip the log" still tells the server of the crash, with its type but without the log. */
    @Test
    public void skippedLogSendsTheReportWithoutIt() throws Exception {
        // The button with id send is the skip-the-log action.
        screen.findViewById(com.sohu.inputmethod.sogou.zui.R.id.send).performClick();
        // Polls only the server, with no looper idling, until the no-log report arrives.
        for (int i = 0; i < 200 && server.received("/breaklog/feedback_nologs.gif").isEmpty(); i++) {
            Thread.sleep(50);
        }

        String sent = server.received("/breaklog/feedback_nologs.gif").get(0).bodyText();
        assertTrue(sent, sent.contains("&type=explore"));
        // The no-log report keeps the type but none of the log text.
        assertFalse(sent, sent.contains("boom"));
        assertTrue(screen.isFinishing());
        // Skipping sends nothing on the log upload path.
        assertTrue(server.received("/alive/log.gif").isEmpty());
    }
}
