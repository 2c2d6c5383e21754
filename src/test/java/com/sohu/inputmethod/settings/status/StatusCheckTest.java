/*
 * Runs the status check from the alarm broadcast to the status bar. A stub server answers the
 * status command with a reminder document, and another input method is set as the default. The
 * receiver is expected to start the status service, and that service's request and reply are
 * followed until a notification appears. The service's work finishes off the main thread, so the
 * test polls the server's log and then the notification manager, draining the main looper each
 * round.
 */
package com.sohu.inputmethod.settings.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The status check alarm shows the server's reminder while another input method is the default. */
@RunWith(RobolectricTestRunner.class)
public class StatusCheckTest {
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
     * The server's reply to cmd=status. Its title also keys the notification, since the test looks
     * the notification up by the hash code of "Typing help".
     */
    private static final String REMINDER = "<netnotify><notif_sw>1</notif_sw><id>42</id>"
            + "<notification><notif_title>Typing help</notif_title><notif_ticker>Come back</notif_ticker>"
            + "<notif_sicon>main_icon</notif_sicon><notif_licon>main_icon</notif_licon>"
            + "<notif_text>Switch back to this keyboard</notif_text><notif_info>now</notif_info>"
            + "<intent><intent_action>android.settings.INPUT_METHOD_SETTINGS</intent_action></intent>"
            + "</notification></netnotify>";

    @Test
    public void alarmShowsTheServersReminderInTheStatusBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes another package the default input method, the state under which the reminder is
        // expected.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "org.example.other/.OtherIme");
        server.put("cmd.status", REMINDER);

        // the status check alarm's intent (the one SettingManager.cancelSogouStatusCheck names)
        app.sendBroadcast(new Intent(app, CheckSogouIMStatusReceiver.class).setAction("excute.check.sogou.status.action"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // The receiver only starts the status service. Robolectric records that start but does not
        // run the service.
        assertEquals(SogouStatusService.class.getName(), started.getComponent().getClassName());

        // Creating and starting the service by hand is what sends the request, with start id 1 as
        // its first command.
        Robolectric.buildService(SogouStatusService.class, started).create().startCommand(0, 1);
        // Waits up to 200 rounds of 50 ms, about ten seconds, for any request to reach the
        // servlet.
        for (int i = 0; i < 200 && server.received("/SogouServlet").isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Requires that some request carried cmd=status, not merely that a request arrived.
        assertTrue(server.received("/SogouServlet").stream().anyMatch(r -> "status".equals(r.query.get("cmd"))));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Each round sleeps and then idles, so a result posted back to the main thread can reach
        // the notification manager.
        for (int i = 0; i < 200 && shown == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(manager).getNotification("Typing help".hashCode());
        }
        assertNotNull("reminder shown", shown);
        // Only part of the content text is matched, so a prefix or suffix added by the app does
        // not break the check.
        assertTrue(String.valueOf(shadowOf(shown).getContentText()).contains("Switch back"));
    }
}
