/*
 * Runs the fixed notification service against the cached word list "[weather, news]" and reads the
 * shown keyword back by inflating the notification's RemoteViews. The first test starts the
 * service, sends a refresh broadcast to the receiver, and fires the content intent, expecting the
 * next word to show and then to be searched in the web view activity. The second only creates the
 * service, turns the screen off and refreshes, and expects the word to hold until the user-present
 * broadcast moves it on. Every check reads the notification posted under id 60002.
 */
package sogou.mobile.explorer.hotwords.fixednotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import sogou.mobile.explorer.hotwords.HotwordsWebViewActivity;
import unnamed.FixedNotificationManager;
import unnamed.ViewIdRes;

/**
 * The fixed notification's service shows the cached hotwords; its taps move on and search. Its
 * screen receiver holds the word while the screen is off and moves on when the user is back.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedNotificationServiceTest {

    /**
     * Receiver actions are this prefix plus a suffix such as refresh.click.
     */
    private static final String PREFIX = "sogou.mobile.explorer.hotwords.action.fixed.notification.";

    private static String keyword(Application app, Notification shown) {
        // apply inflates the RemoteViews into a real view tree under a throwaway FrameLayout
        // parent, so the keyword TextView can be found and read as shown.
        return ((TextView) shown.contentView.apply(app, new FrameLayout(app))
                .findViewById(ViewIdRes.hotwords_fixed_notification_keyword)).getText().toString();
    }

    @Test
    public void cachedHotwordIsShownAndRefreshThenSearchTapOpenTheNextWord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The words file is written before the service exists, so its first notification shows the
        // first cached word, weather.
        FixedNotificationManager.writeFile(app, "hotwords_fixed_notification_words", "[weather, news]");
        // startCommand(0, 1) delivers the start intent with no flags and start id 1; the service
        // is destroyed in finally so it does not outlive the test.
        ServiceController<HotwordsFixedNotificationService> service = Robolectric.buildService(
                HotwordsFixedNotificationService.class, new Intent(app, HotwordsFixedNotificationService.class))
                .create().startCommand(0, 1);
        try {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals("weather", keyword(app, shadowOf(manager).getNotification(60002)));

            Intent refresh = new Intent(PREFIX + "refresh.click");
            // setClassName makes the broadcast explicit, so it goes straight to the receiver
            // class.
            refresh.setClassName(app, HotwordsFixedNotificationReceiver.class.getName());
            app.sendBroadcast(refresh);
            // sendBroadcast only queues delivery on the main looper; idle runs the receiver and
            // the notification update before the notification is read.
            shadowOf(Looper.getMainLooper()).idle();
            Notification shown = shadowOf(manager).getNotification(60002);
            assertEquals("news", keyword(app, shown));

            // Fires the content intent as a tap would; news, the word now shown, is expected as
            // the keyword query parameter of the page started.
            shown.contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(HotwordsWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("news", page.getData().getQueryParameter("keyword"));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void wordStaysWhileTheScreenIsOffAndMovesOnWhenTheUserIsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FixedNotificationManager.writeFile(app, "hotwords_fixed_notification_words", "[weather, news]");
        // Only create runs here, with no start command, so the screen broadcasts below reach the
        // service through whatever create sets up.
        ServiceController<HotwordsFixedNotificationService> service = Robolectric.buildService(
                HotwordsFixedNotificationService.class).create();
        try {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Sent before the refresh, so the screen is already off when the tap arrives.
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            shadowOf(Looper.getMainLooper()).idle();
            // a tap on the refresh icon while the screen is off
            app.sendBroadcast(new Intent(PREFIX + "refresh.click").setClassName(app,
                    HotwordsFixedNotificationReceiver.class.getName()));
            shadowOf(Looper.getMainLooper()).idle();
            // Still the first word: the refresh was held back while the screen was off.
            assertEquals("weather", keyword(app, shadowOf(manager).getNotification(60002)));

            // User-present is sent when the user unlocks the device; it releases the held move, so
            // the word goes from weather to news.
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("news", keyword(app, shadowOf(manager).getNotification(60002)));
        } finally {
            service.destroy();
        }
    }
}
