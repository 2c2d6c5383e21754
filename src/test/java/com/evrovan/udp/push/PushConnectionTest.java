package com.evrovan.udp.push;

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

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.PushSocketServer;
import stubserver.StubServer;

/**
 * The push connection started at boot: the system receiver's start request reaches the push
 * service, which asks the push config server where to connect, signs in there with the app's id
 * and key, keeps the client id it is given and shows a pushed message as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private PushSocketServer pushServer;
    private ServiceController<PushService> service;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // the push server knows the app by the id and key it issued for it
        server.put("push.appkey.7", "input-push-key");
        pushServer = PushSocketServer.start(server);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        pushServer.stop();
        server.stop();
    }

    @Test
    public void bootSignsInAndShowsPushedMessage() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), start.getComponent().getClassName());
        assertEquals("start_push", start.getStringExtra("method"));
        service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);

        // Signed in: the client id the push server handed out is kept where the push client reads it.
        waitFor(() -> "cid-a1b2c3-7".equals(app.getSharedPreferences("push_service_setting", Context.MODE_PRIVATE)
                .getString("client_id", "")));

        assertTrue(pushServer.push("cid-a1b2c3-7", "{\"msgid\":\"m1\",\"appid\":\"7\",\"type\":\"1\",\"msgkey\":\"5\","
                + "\"data\":\"{\\\"title\\\":\\\"New words\\\",\\\"text\\\":\\\"Try the new list\\\"}\"}"));
        Intent[] show = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if ("com.evrovan.pushservice.action.notification.SHOW".equals(i.getAction())) {
                    show[0] = i;
                }
            }
            return show[0] != null;
        });
        assertEquals(SGPushMessageService.class.getName(), show[0].getComponent().getClassName());
        Robolectric.buildService(SGPushMessageService.class, show[0]).create().startCommand(0, 2).destroy();

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(5);
        assertEquals("New words", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try the new list", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        waitFor(() -> pushServer.acked.contains("m1"));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertNotNull("timed out", null);
    }
}
