/*
 * Sets up a config that allows preset pushes with a 30-minute show setting, plus a saved list of
 * two news pushes, then fires the manager's alarm and checks the notification. The before method
 * clears both managers' singletons so each test reads the files it just wrote, then saves launch
 * state for id 300 and accepts messages. alarm schedules and sends the alarm intent, then polls
 * until a notification exists. The second test calls alarm twice to show that a repeat within the
 * interval posts nothing.
 */
package sogou.mobile.explorer.hotwords.presetpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HotwordsConfigManager;
import unnamed.ImmediateLaunchStore;
import unnamed.PresetPushManager;
import unnamed.PushSwitch;
import unnamed.ViewIdRes;

/** The preset push alarm shows the next saved news push when the config allows it, once per interval. */
@RunWith(RobolectricTestRunner.class)
public class PresetPushAlarmTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void saveConfigAndPushes() throws Exception {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing each cached instance by reflection makes the managers load the config and push
        // files anew instead of keeping state from an earlier test.
        for (Class<?> c : new Class<?>[] {HotwordsConfigManager.class, PresetPushManager.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The item id 300 is the same id passed to launchImmediateMini below.
        write("hot_sdk/hotwords_config.json", "{\"hotwords_preset_push_item\":{\"id\":\"300\","
                + "\"show_preset_push\":true,\"preset_push_show_minute\":30}}");
        // Two pushes in order: n1 is expected to be shown first, and n2 is expected to stay in the
        // file.
        write("hot_sdk/hotwords_news_push.json", "{\"strategy_id\":\"5\",\"datas\":["
                + "{\"id\":\"n1\",\"title\":\"Morning news\",\"content\":\"Read it\",\"url\":\"http://news.example/1\"},"
                + "{\"id\":\"n2\",\"title\":\"Evening news\",\"content\":\"Later\",\"url\":\"http://news.example/2\"}]}");
        ImmediateLaunchStore.launchImmediateMini(app, "300", false);
        PushSwitch.saveAcceptMsg(app, true);
    }

    private void write(String name, String text) throws Exception {
        File file = new File(app.getFilesDir(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private void alarm() throws Exception {
        // the alarm the manager sets for a show time goes off
        PresetPushManager.setAlarm(app, 0, System.currentTimeMillis(), "08:30");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The shadow returns the pending intent setAlarm registered, and send fires it at once
        // without waiting for its trigger time.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        // the check and the icon load run in the background; waits for the notification or 5 s
        for (int i = 0; i < 250 && shadowOf(manager).size() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void alarmShowsTheNextPushAndKeepsTheRest() throws Exception {
        alarm();

        assertEquals(1, shadowOf(manager).size());
        // One alarm posts one notification, so index 0 is the push that was shown.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        TextView title = shown.contentView.apply(app, new FrameLayout(app)).findViewById(ViewIdRes.hotwords_noti_title);
        assertEquals("Morning news", title.getText().toString());
        // Read back after the alarm: the shown push is removed and the rest kept, so Morning news
        // is gone and Evening news remains; on failure the assertion message is the file text.
        String left = new String(Files.readAllBytes(new File(app.getFilesDir(), "hot_sdk/hotwords_news_push.json").toPath()), "UTF-8");
        assertTrue(left, left.contains("Evening news") && !left.contains("Morning news"));
    }

    @Test
    public void secondAlarmWithinTheIntervalShowsNothing() throws Exception {
        alarm();
        // Clears the first notification, so the count after the second alarm covers only what that
        // alarm posts.
        manager.cancelAll();

        alarm();

        // Zero after the second alarm, which falls within the interval; alarm's polling loop ran
        // its full 250 rounds, about 5 seconds, waiting for nothing.
        assertEquals(0, shadowOf(manager).size());
    }
}
