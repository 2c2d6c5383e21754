package com.evrovan.udp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.PushSocketServer;
import stubserver.StubServer;
import unnamed.ConnManager;
import unnamed.HotwordsConfigManager;
import unnamed.LoopbackTls;
import unnamed.PushManager2;

/**
 * The push connection started at boot: the system receiver's start request reaches the push
 * service, which asks the push config server where to connect, signs in there with the app's id
 * and key, keeps the client id it is given and shows a pushed message as a notification, whose
 * tap opens its page while the push service, in its own process, stays signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private LoopbackTls tls;
    private PushSocketServer pushServer;
    private ServiceController<PushService> service;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        tls = LoopbackTls.start(app.getCacheDir(), "config.push.vendor.example", "pull.push.vendor.example");
        // the push server knows the app by the id and key it issued for it
        server.put("push.appkey.7", "input-push-key");
        pushServer = PushSocketServer.start(server);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The hotwords config lists the app ids whose pages open from a notification.
        resetHotwordsConfig();
        File config = new File(app.getFilesDir(), "hot_sdk/hotwords_config.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "{\"sdk_popup_shortcut_items\":[{\"id\":\"200\",\"appid\":\"200\"}]}".getBytes("UTF-8"));
    }

    @After
    public void tearDown() throws Exception {
        boolean connected = app.getSharedPreferences("push_service_setting", Context.MODE_PRIVATE).getBoolean("is_connected", false);
        if (service != null) {
            service.destroy();
        }
        pushServer.stop();
        // The connection tells of its end on the main looper, which is let through while this test's app is up.
        if (connected) {
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return shadowOf(app).getBroadcastIntents().stream()
                        .anyMatch(i -> "com.evrovan.pushservice.action.pushstate.unconn".equals(i.getAction()));
            });
        }
        tls.stop();
        server.stop();
        resetHotwordsConfig();
    }

    private static void resetHotwordsConfig() {
        ReflectionHelpers.setStaticField(HotwordsConfigManager.class, "instance", null);
    }

    @Test
    public void bootSignsInAndShowsPushedMessage() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), start.getComponent().getClassName());
        assertEquals("start_push", start.getStringExtra("method"));
        // The system runs it in a process of its own, named as PushServiceUtils looks for it.
        assertEquals(app.getPackageName() + ":push_service",
                app.getPackageManager().getServiceInfo(start.getComponent(), 0).processName);
        service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);

        // Signed in: the client id the push server handed out is kept where the push client reads it.
        waitFor(() -> "cid-a1b2c3-7".equals(app.getSharedPreferences("push_service_setting", Context.MODE_PRIVATE)
                .getString("client_id", "")));
        // the push server's address came over https
        assertTrue(tls.paths.contains("/config/pushserver.do"));

        assertTrue(pushServer.push("cid-a1b2c3-7", "{\"msgid\":\"m1\",\"appid\":\"7\",\"type\":\"1\",\"msgkey\":\"5\","
                + "\"data\":\"{\\\"title\\\":\\\"New words\\\",\\\"text\\\":\\\"Try the new list\\\"}\","
                + "\"payload\":\"{\\\"r\\\":\\\"http://words.example/new\\\",\\\"appid\\\":\\\"200\\\"}\"}"));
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

        // The tap: each service it asks for is started as the system does, the push service's
        // requests on the running push service.
        shown.contentIntent.send();
        int startId = 3;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; startId++) {
            String name = i.getComponent().getClassName();
            if (PushService.class.getName().equals(name)) {
                service.withIntent(i).startCommand(0, startId);
            } else {
                Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create().startCommand(0, startId).destroy();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("http://words.example/new", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void configAnswerWithAnEmptyPortIsNotTaken() throws Exception {
        server.put("push.port", "");
        // the push service's connection as a new process has it
        ReflectionHelpers.setStaticField(ConnManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PushManager2.class, "instance", null);
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler crash = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            service = Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            waitFor(() -> !server.received("/config/pushserver.do").isEmpty());
            Thread.sleep(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crash);
        }
        assertEquals("[]", uncaught.toString());
        assertNull(app.getSharedPreferences("push_service_setting", Context.MODE_PRIVATE).getString("push_server_port", null));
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
