package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.PublicDialogTokenActivity;

import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import unnamed.GatewayTestKey;
import unnamed.UpdateNotifier;

/**
 * The upgrade alarm sends the counters with the running version; a newer version on the server
 * comes back as an offer, the sent counters start again, and the offer reaches the receiver's
 * handler. A failed patch upgrade asks for the whole package, which is offered in the status bar.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpgradeReceiverTest {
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

    @Test
    public void upgradeCheckOffersTheNewerVersionTheServerHolds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the installed app's version, as the host reports it
        SettingManager settings = SettingManager.getInstance(context);
        settings.setAllowDataConnection(true);
        settings.setNetworkPromptOn(false);
        StatisticsData.getInstance(context).keyCount = 11;
        server.put("update.version", "99.0").put("update.url", "http://api.example/apk/ime-99.apk");

        AutoUpgradeReceiver receiver = new AutoUpgradeReceiver();
        receiver.onReceive(context, new Intent(context, AutoUpgradeReceiver.class));

        for (int i = 0; i < 200 && (server.received("/update/update.gif").isEmpty()
                || BackgroundService.getInstance(context).findRequest(4) != -1); i++) {
            Thread.sleep(50);
        }
        StubServer.Request sent = server.received("/update/update.gif").get(0);
        assertEquals("1.0", sent.form().get("c"));
        assertEquals("11", server.get("stats.keyCount", "0"));
        assertEquals(0, StatisticsData.getInstance(context).keyCount);
        // result 1 (an update is offered) reaches the receiver's handler as message 8; the first
        // commit's handler has no case for it, so the test ends here
        assertTrue(AutoUpgradeReceiver.getHandler(receiver).hasMessages(8));
    }

    @Test
    public void failedPatchOffersTheWholePackageAndItsTapOpensTheDownloadDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        byte[] apk = "ime 99".getBytes(StandardCharsets.UTF_8);
        String url = "http://api.example/apk/ime-99.apk";
        server.putFile("/apk/ime-99.apk", apk).put("update.url", url).put("update.tips", "Version 99");

        app.sendBroadcast(new Intent("sogou.action.upgrade.with.patch.upgrade.fail").setClass(app, AutoUpgradeReceiver.class));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AccountScreensTest.waitFor(() -> shadowOf(manager).getNotification(UpdateNotifier.NOTIFICATION_ID) != null);
        Notification offer = shadowOf(manager).getNotification(UpdateNotifier.NOTIFICATION_ID);
        assertEquals("Version 99", String.valueOf(shadowOf(offer).getContentText()));

        // the tap goes back to the receiver, which opens the download dialog for that package
        offer.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(PublicDialogTokenActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(url, dialog.getStringExtra("url"));
        assertEquals(StubServer.md5(apk), dialog.getStringExtra("apkmd5"));
    }

    /** Cancelling the update offer takes its notification away. */
    @Test
    public void cancelledUpdateOfferLeavesTheNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        UpdateNotifier.showUpdateNotification(app, "Version 99", "http://api.example/apk/ime-99.apk", "1", "");
        assertNotNull(shadowOf(manager).getNotification(UpdateNotifier.NOTIFICATION_ID));
        UpdateNotifier.cancelUpdateNotification(app);
        assertNull(shadowOf(manager).getNotification(UpdateNotifier.NOTIFICATION_ID));
    }

    /** The half-year tip's alarm, shown on an unlocked screen, hands over to the daily tip, due now. */
    @Test
    public void halfYearTipSchedulesTheDailyTipForNow() {
        Context context = RuntimeEnvironment.getApplication();
        // the settings of this test's application, whose alarm service is read below
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        new AutoUpgradeReceiver().onReceive(context, new Intent("sogou.action.upgrade.manually.tips.halfyear"));

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm tip = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("no daily tip alarm", tip);
        boolean wallClock = tip.getType() == AlarmManager.RTC || tip.getType() == AlarmManager.RTC_WAKEUP;
        long dueIn = tip.getTriggerAtMs() - (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime());
        assertTrue("daily tip due in " + dueIn + " ms", dueIn <= 0);
    }
}
