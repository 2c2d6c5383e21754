/*
 * Tests the push path by feeding intents to the push client's message service. Depending on the
 * test, the intent the service hands on goes to PushReceiveService or BrowserPushService, and that
 * service is started in turn. The tests then check the shadow notification manager and the started
 * activities. Before each test, the hotwords config singleton is reset and a config file is
 * written listing app ids 200 and 2, of which only 200 is marked as promoted. deliver and
 * nextStarted chain the two service starts by reading the shadow application's queue of started
 * services. Some tests add a stub server or a worker thread bounded by a timeout.
 */
package com.sohu.inputmethod.sogou.zui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.evrovan.udp.push.PushServiceReceiver;
import com.evrovan.udp.push.SGPushMessageService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import sogou.mobile.explorer.hotwords.serialize.PushItem;

import unnamed.HotwordsConfigManager;
import unnamed.SharedPrefsHelper;

import stubserver.StubServer;

/**
 * A pushed message handed on by the push client's message service: the input method's own
 * message becomes a notification whose tap opens its page; a browser message's tap opens its
 * page with the push client id added. A sound the app does not ship plays the default sound.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * One application object serves every test: its files folder, preferences, notification
     * manager and started-intent queues are all read from here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test starts from the same config file and promotion flag.
     */
    @Before
    public void setUp() throws Exception {
        // The hotwords config lists the app ids a push may be shown for.
        java.lang.reflect.Field instance = HotwordsConfigManager.class.getDeclaredField("instance");
        // setAccessible lets the reflective write succeed whatever access the field is declared
        // with.
        instance.setAccessible(true);
        // Setting the static field to null drops any manager kept from an earlier test before the
        // config file is rewritten.
        instance.set(null, null);
        File config = new File(app.getFilesDir(), "hot_sdk/hotwords_config.json");
        // Files.write does not create folders, so the hot_sdk parent is made first.
        config.getParentFile().mkdirs();
        // Two entries with ids 200 and 2, so an appid of 2 is listed but, without a promotion
        // flag, not shown.
        Files.write(config.toPath(), ("{\"sdk_popup_shortcut_items\":["
                + "{\"id\":\"200\",\"appid\":\"200\"},{\"id\":\"2\",\"appid\":\"2\"}]}").getBytes("UTF-8"));
        // Only item 200 is marked as promoted before. messageForAnIdNeverPromotedIsNotShown relies
        // on 2 having no such flag.
        SharedPrefsHelper.putBoolean(app, "item_promoted_before_200", true);
    }

    /** Starts the message service with the intent, then the app service it hands on to. */
    private Intent deliver(Intent toMessageService) {
        // Flags 0 and start id 1. The message service is expected to start PushReceiveService,
        // which nextStarted then looks for.
        Robolectric.buildService(SGPushMessageService.class, toMessageService).create().startCommand(0, 1);
        // If the message service started nothing for PushReceiveService, nextStarted throws and
        // the test fails here.
        Intent handedOn = nextStarted(PushReceiveService.class);
        // Start id 2 keeps this start apart from the message service's start.
        Robolectric.buildService(PushReceiveService.class, handedOn).create().startCommand(0, 2);
        return handedOn;
    }

    /** The next service start request for the given class; others started meanwhile are skipped. */
    private Intent nextStarted(Class<?> service) {
        // Each getNextStartedService call takes an intent off the queue. Skipped starts are
        // therefore gone for later calls, and the loop ends when the queue returns null.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // Intents without an explicit component cannot match and are skipped.
            if (i.getComponent() != null && service.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    @Test
    public void inputMessageIsNotifiedAndTapOpensItsPage() {
        // Target "input" with appid 200, the promoted id, should take the input method's own
        // notification path.
        deliver(new Intent("com.evrovan.pushservice.action.message.RECEIVE")
                .putExtra("payload", "{\"target\":\"input\",\"title\":\"New words\",\"m\":\"Try the new list\","
                        + "\"r\":\"http://words.example/new\",\"appid\":\"200\"}")
                .putExtra("app_id", "7").putExtra("message_id", "m1"));

        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> shown = nm.getAllNotifications();
        // Exactly one notification; its title and text come from the payload's "title" and "m"
        // keys.
        assertEquals(1, shown.size());
        assertEquals("New words", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try the new list", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The tap goes back to the service, which removes the notification and opens the page.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The content intent's saved intent is run as a fresh service start with id 3, standing
        // for the user's tap.
        Robolectric.buildService(PushReceiveService.class, tap).create().startCommand(0, 3);
        // After the tap no notification is left, and the started activity carries the payload's
        // "r" address.
        assertEquals(0, nm.getAllNotifications().size());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("http://words.example/new", page.getDataString());
    }

    @Test
    public void messageForAnIdNeverPromotedIsNotShown() {
        // Appid 2 is listed in the config but never promoted, so the notification manager stays
        // empty.
        deliver(new Intent("com.evrovan.pushservice.action.message.RECEIVE")
                .putExtra("payload", "{\"target\":\"input\",\"title\":\"T\",\"m\":\"M\",\"r\":\"http://a.example/\",\"appid\":\"2\"}"));

        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }

    @Test
    public void messageWithoutATargetIsHandedToTheBrowserPushService() {
        // The payload has no "target" key, so it goes the browser way.
        deliver(new Intent("com.evrovan.pushservice.action.message.RECEIVE")
                .putExtra("payload", "{\"title\":\"Hot\",\"m\":\"Read\",\"r\":\"http://news.example/a\",\"appid\":\"200\"}"));

        // The browser service receives the original RECEIVE action unchanged.
        assertEquals("com.evrovan.pushservice.action.message.RECEIVE", nextStarted(BrowserPushService.class).getAction());
    }

    @Test
    public void browserMessageTapOpensPageWithClientId() {
        // The stored client id is what later appears as the cid query parameter.
        SharedPrefsHelper.putString(app, "push_clientid", "cid-42");
        // A plain message of the push client: its notifier posts the notification.
        Intent show = new Intent("com.evrovan.pushservice.action.notification.SHOW")
                .putExtra("data", "{\"title\":\"Hot\",\"text\":\"Read\"}")
                .putExtra("app_id", "7").putExtra("message_id", "m2").putExtra("message_key", "5")
                .putExtra("payload", "{\"title\":\"Hot\",\"m\":\"Read\",\"r\":\"http://news.example/a\",\"appid\":\"200\"}");
        // A SHOW intent goes straight to the notifier. Its message_key "5" becomes the
        // notification id that getNotification(5) looks up.
        Robolectric.buildService(SGPushMessageService.class, show).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(5);
        assertEquals("Hot", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Its tap reaches the browser push service, which opens the page with the client id.
        Intent handedOn = deliver(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("com.evrovan.pushservice.action.message.CLICK", handedOn.getAction());
        Intent toBrowser = nextStarted(BrowserPushService.class);
        // Start id 4 runs the browser service with the intent handed to it.
        Robolectric.buildService(BrowserPushService.class, toBrowser).create().startCommand(0, 4);

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("http://news.example/a?cid=cid-42", page.getDataString());
        // The opened page must also carry the hotwords notification category.
        assertTrue(page.getCategories().contains("category.sogou.mobile.explorer.hotwords.notification"));
    }

    /** A plain message of the push client naming a sound this app has no raw resource for. */
    private static Intent showWithUnknownSound(String key) {
        // The key serves as both message_key and the "m" + key message id. Calls with different
        // keys therefore give separate notifications, such as ids 10 and 11.
        return new Intent("com.evrovan.pushservice.action.notification.SHOW")
                .putExtra("data", "{\"title\":\"Hot\",\"text\":\"Read\",\"sound\":\"chime\"}")
                .putExtra("app_id", "7").putExtra("message_id", "m" + key).putExtra("message_key", key)
                .putExtra("payload", "{\"title\":\"Hot\",\"m\":\"Read\",\"r\":\"http://news.example/a\",\"appid\":\"200\"}");
    }

    @Test
    public void unknownSoundPlaysTheDefaultSound() {
        Robolectric.buildService(SGPushMessageService.class, showWithUnknownSound("6")).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(6);
        // The sound field is null, and masking defaults with DEFAULT_SOUND leaves that bit set, so
        // the default sound plays.
        assertNull(shown.sound);
        assertEquals(Notification.DEFAULT_SOUND, shown.defaults & Notification.DEFAULT_SOUND);
    }

    @Test
    public void unknownSoundInTheReceiversNotificationPlaysTheDefaultSound() {
        // The service-enabled flag is committed synchronously, so it is stored before the
        // broadcast is sent.
        app.getSharedPreferences("push_service_setting", Context.MODE_PRIVATE).edit()
                .putBoolean("push_service_enabled", true).commit();
        // setClass makes the broadcast explicit to PushServiceReceiver.
        app.sendBroadcast(showWithUnknownSound("8").setClass(app, PushServiceReceiver.class));
        // Idling the main looper delivers the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        // This notification is looked up with the package name as its tag and 8 as its id.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(app.getPackageName(), 8);
        assertNull(shown.sound);
        assertEquals(Notification.DEFAULT_SOUND, shown.defaults & Notification.DEFAULT_SOUND);
    }

    @Test
    public void olderNotificationTapCarriesItsOwnMessage() {
        Robolectric.buildService(SGPushMessageService.class, showWithUnknownSound("10")).create().startCommand(0, 1);
        // The second message, key 11, is posted after the first.
        Robolectric.buildService(SGPushMessageService.class, showWithUnknownSound("11")).create().startCommand(0, 2);
        Notification older = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(10);
        // Notification 10's tap intent must still carry message_id m10, so the later message did
        // not replace its extras.
        assertEquals("m10", shadowOf(older.contentIntent).getSavedIntent().getStringExtra("message_id"));
    }

    @Test
    public void messageWithAnIconKeepsItsOwnTextWhenAnotherArrivesMeanwhile() throws Exception {
        // The latch holds the icon replies back until both messages have been started.
        CountDownLatch secondArrived = new CountDownLatch(1);
        StubServer server = StubServer.start();
        // the icon addresses are answered (with no icon) once both messages have arrived
        server.route("pull.push.example/pull/img/real-url", (s, r) -> {
            try {
                secondArrived.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interruption is rethrown wrapped in an IOException.
                throw new IOException(e);
            }
            return StubServer.Reply.text(404, "text/plain", "");
        });
        try {
            for (String key : new String[] {"20", "21"}) {
                Robolectric.buildService(SGPushMessageService.class, new Intent("com.evrovan.pushservice.action.notification.SHOW")
                        .putExtra("data", "{\"title\":\"Hot " + key + "\",\"text\":\"Read\",\"iconId\":\"" + key + "\"}")
                        .putExtra("app_id", "7").putExtra("message_id", "m" + key).putExtra("message_key", key)).create().startCommand(0, 1);
            }
            // Released only after both service starts, so both icon requests can be pending at the
            // same time.
            secondArrived.countDown();
            ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
            // The loop polls for up to 100 × 50 ms = 5 s, because the notifications appear only
            // once the icon replies are done.
            for (int i = 0; i < 100 && nm.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals(2, nm.size());
            // Notification 20 keeps its own title, "Hot 20", not the second message's.
            assertEquals("Hot 20", nm.getNotification(20).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void messageServiceStopsOnceTheMessageIsHandled() {
        ServiceController<SGPushMessageService> service =
                Robolectric.buildService(SGPushMessageService.class, showWithUnknownSound("7")).create().startCommand(0, 1);
        // isStoppedBySelf is true only if the service called stopSelf after handling the message.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void browserMessageWithADetailedPictureIsShown() throws Exception {
        // A detailed picture whose JPEG stays over 300 KB even at the lowest quality.
        int[] pixels = new int[3000 * 3000];
        // Seed 1 makes the noise, and so the picture size, the same on every run.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // The OR with 0xff000000 forces full alpha, so every pixel is an opaque random colour.
            pixels[i] = 0xff000000 | random.nextInt();
        }
        PushItem item = new PushItem();
        item.appid = "6";
        item.title = "Hot";
        item.m = "Read";
        Bitmap picture = Bitmap.createBitmap(pixels, 3000, 3000, Bitmap.Config.ARGB_8888);
        // The call runs on a daemon thread, so a call that never returns cannot keep the test JVM
        // alive.
        Thread show = new Thread(() -> BrowserPushService.showPushNotification(app, "6", null, picture, item));
        show.setDaemon(true);
        show.start();
        // join waits up to 60 s; the assertion below reports a thread still running.
        show.join(60000);
        assertFalse("still compressing the picture", show.isAlive());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }
}
