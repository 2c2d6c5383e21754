/*
 * Shows a browser push notification for a PushItem and follows its tap. The content intent starts
 * the browser push service with a click action. That service, built by hand from the recorded
 * intent, opens the push's URL and removes the notification. The config written first names app id
 * 200, matching the item's appid.
 */
package sogou.mobile.explorer.hotwords.push;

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

import com.sohu.inputmethod.sogou.zui.push.BrowserPushService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sogou.mobile.explorer.hotwords.serialize.PushItem;
import unnamed.HotwordsConfigManager;
import unnamed.ViewIdRes;

/** A browser push notification's tap goes through the push action receiver to its page. */
@RunWith(RobolectricTestRunner.class)
public class SdkPushTapTest {

    @Test
    public void pushNotificationShowsItsTitleAndItsTapOpensThePageAndClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The hotwords config lists the app ids whose pages open from a notification.
        java.lang.reflect.Field instance = HotwordsConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The config singleton is cleared, so the file written next is the one that gets read.
        instance.set(null, null);
        File config = new File(app.getFilesDir(), "hot_sdk/hotwords_config.json");
        config.getParentFile().mkdirs();
        // One shortcut item, with id and appid both 200, the same appid the push item carries.
        Files.write(config.toPath(), "{\"sdk_popup_shortcut_items\":[{\"id\":\"200\",\"appid\":\"200\"}]}".getBytes("UTF-8"));
        PushItem item = new PushItem();
        item.appid = "200";
        item.push_id = "17";
        item.title = "Hot news";
        item.m = "Read more";
        item.r = "http://news.example/b";
        BrowserPushService.showNormalNotification(app, null, item);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        TextView title = shown.contentView.apply(app, new FrameLayout(app)).findViewById(ViewIdRes.hotwords_noti_title);
        assertEquals("Hot news", title.getText().toString());

        // Fires the content intent as a tap would; once the looper is drained, what it started is
        // a service start, which is read next.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the service start; the service does not run until it is built
        // with this intent below.
        Intent handedOn = shadowOf(app).getNextStartedService();
        assertEquals("com.evrovan.pushservice.action.message.CLICK", handedOn.getAction());
        // Building the service with the recorded intent and start id 1 runs the click handling
        // that the system's delivery would trigger.
        Robolectric.buildService(BrowserPushService.class, handedOn).create().startCommand(0, 1);

        assertEquals("http://news.example/b", shadowOf(app).getNextStartedActivity().getDataString());
        // No notification remains once the click has been handled.
        assertEquals(0, shadowOf(manager).size());
    }
}
