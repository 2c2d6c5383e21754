/*
 * Keeps one hotword in the fixed notification and rotates through a word queue. onCreate loads the
 * cached list, registers for screen-off and user-present broadcasts, and starts a Timer. The Timer
 * fetches the list at once and then hourly, and rotates the word every minute. onScreenOff and
 * onUserPresent send messages 32 and 16 to the handler. The locked flag set by handleLocked stops
 * rotation, and handleUnlocked clears it and shows the next word at once.
 */
package sogou.mobile.explorer.hotwords.fixednotification;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;

import sogou.mobile.explorer.hotwords.serialize.ConfigItem;
import unnamed.AppUtils2;
import unnamed.FixedNotification;
import unnamed.FixedNotificationHandler;
import unnamed.FixedNotificationManager;
import unnamed.HotwordSwitchTask;
import unnamed.HotwordsRequestTask;
import unnamed.ScreenStateReceiver;

/**
 * Keeps the fixed notification with one hotword: the words come from the fixed notification
 * item's page_url (a JSON array, cached in a file as "[a, b]"), refetched every hour; the shown
 * word moves on every minute, but not while the screen is locked.
 */
public class HotwordsFixedNotificationService extends Service {

    private static final String CACHE_FILE = "hotwords_fixed_notification_words";

    private Context context;
    private FixedNotification notification;
    private Handler handler;
    private Timer timer;
    private ArrayBlockingQueue<String> words;
    private boolean locked;
    private boolean shown;

    private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        FixedNotificationManager.getInstance().setService(this);
        notification = new FixedNotification(this);
        handler = new FixedNotificationHandler(this, getMainLooper());
        // switchHotword accepts a null or empty queue, so nothing is shown until the cache or a
        // fetch supplies words.
        words = FixedNotificationManager.toBlockingQueue(FixedNotificationManager.readFile(this, CACHE_FILE));
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter);
        timer = new Timer();
        // The fetch runs at once and then every 3600000 ms, one hour. The switch first runs after
        // 60000 ms and then every minute. Both tasks share the Timer's single background thread.
        timer.schedule(new HotwordsRequestTask(this), 0, 3600000L);
        timer.schedule(new HotwordSwitchTask(this), 60000L, 60000L);
        switchHotword();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    /** Shows the next hotword, the first time posting the notification. */
    public synchronized void switchHotword() {
        // Returns with nothing changed while locked or without words, so shown stays false and the
        // next successful call still posts the notification.
        if (locked || words == null || words.isEmpty()) {
            return;
        }
        // Polling the head and offering it back rotates the queue: with [a, b, c], a is shown and
        // the queue becomes [b, c, a].
        String word = words.poll();
        words.offer(word);
        if (shown) {
            notification.update(context, word, FixedNotificationManager.getInstance().getLogoBitmap(context));
        } else {
            notification.show(context, word, FixedNotificationManager.getInstance().getLogoBitmap(context));
            shown = true;
        }
    }

    /** The screen went off: the handler stops the words until the user is back. */
    public void onScreenOff() {
        handler.sendEmptyMessage(32);
    }

    public void onUserPresent() {
        // Sends message 16, the same message sent after a fetch loads new words.
        handler.sendEmptyMessage(16);
    }

    public void release() {
        stopSelf();
    }

    public static Context getContext(HotwordsFixedNotificationService service) {
        return service.context;
    }

    public static void handleLocked(HotwordsFixedNotificationService service) {
        service.locked = true;
    }

    public static void handleUnlocked(HotwordsFixedNotificationService service) {
        // The flag must be cleared first, because switchHotword returns early while locked.
        service.locked = false;
        service.switchHotword();
    }

    /** Fetches the word list (on the timer's thread) and keeps it for the next start. */
    public static void requestHotwordDatas(HotwordsFixedNotificationService service) {
        ConfigItem item = FixedNotificationManager.getInstance().getConfigItem(service.context);
        if (item == null || TextUtils.isEmpty(item.page_url)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(new String(AppUtils2.readBytesFromUrl(item.page_url), "UTF-8"));
            List<String> list = new ArrayList<String>();
            // Keeps at most the first 200 entries of the fetched array.
            for (int i = 0; i < array.length() && i < 200; i++) {
                list.add(array.getString(i));
            }
            // An empty array leaves both the cache file and the current queue untouched.
            if (!list.isEmpty()) {
                // list.toString writes the list as "[a, b]", the same form onCreate reads back on
                // the next start.
                FixedNotificationManager.writeFile(service.context, CACHE_FILE, list.toString());
                synchronized (service) {
                    // Assigned under the same lock that switchHotword holds, so a rotation never
                    // runs during the swap and sees the new queue afterwards.
                    service.words = FixedNotificationManager.toBlockingQueue(list.toString());
                }
                service.handler.sendEmptyMessage(16);
            }
        } catch (Exception e) {
            // keeps the words it had
        }
    }
}
