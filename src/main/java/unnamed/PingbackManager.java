/*
 * Buffers analytics events as JSON array strings in shared preferences, with one buffer for a
 * short interval and one for a long interval, and decides when a buffer is sent. Events enter
 * through postPingback, which runs a PingbackSendTask in the background. That task appends the
 * event or sends the buffer, based on isSendIntervalReached and isOverMaxSize. A repeating Timer
 * started by startShortIntervalTimer flushes the short buffer on its own schedule. The static
 * sendingPingbacks flag and the lock object are shared with the send task, the timer task and the
 * send callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

public class PingbackManager {
    /**
     * This is the single repeating timer for the short buffer; it stays null until first started
     * and is replaced when a restart cancels it.
     */
    public static Timer timer = null;
    /**
     * Holds the running timer's period; 0 means no timer was started, and then isIntervalChanged
     * returns false.
     */
    public static long shortIntervalMillis = 0;
    /**
     * Send tasks and the timer task read this flag before sending, and PingbackSendCallback clears
     * it when a batch finishes.
     */
    static boolean sendingPingbacks = false;
    private static  PingbackManager sPingbackManager = null;
    /**
     * PingbackSendTask.run holds this lock so that reads and rewrites of a buffer from different
     * tasks do not interleave.
     */
    static Object lock = new Object();

    private PingbackManager() {

    }

    /**
     * Lazily created; synchronized so that two threads cannot create two instances. The instance
     * has no state of its own, since its accessors use the static flag.
     */
    public synchronized static PingbackManager getInstance() {
        if (sPingbackManager == null) {
            sPingbackManager = new PingbackManager();
        }
        return sPingbackManager;
    }

    /**
     * Wraps the id as {"id": id} and queues it, using fileName as the pingback name. A failed put
     * still queues the object.
     */
    public static void sendPingbackWithId(Context context, String id, String fileName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PingbackUtil.sendPingbackWithValue(context, fileName, jsonObject);
    }

    static String getSavedPingbacks(Context context, boolean isShortInterval) {
        return isShortInterval ? SharedPrefsHelper.getString(context,
                "hotwords_send_pingback_in_short_interval") : SharedPrefsHelper.getString(context,
                "hotwords_send_pingback_in_long_interval");
    }

    static void savePingbacks(Context context, boolean isShortInterval, String pingbacks) {
        if (isShortInterval) {
            SharedPrefsHelper.putString(context,
                    "hotwords_send_pingback_in_short_interval", pingbacks);
        } else {
            SharedPrefsHelper.putString(context,
                    "hotwords_send_pingback_in_long_interval", pingbacks);
        }
    }

    /**
     * Clearing writes an empty string rather than removing the key; readers treat empty as no
     * buffer through TextUtils.isEmpty.
     */
    static void clearSavedPingbacks(Context context, boolean isShortInterval) {
        if (isShortInterval) {
            SharedPrefsHelper.putString(context,
                    "hotwords_send_pingback_in_short_interval", "");
        } else {
            SharedPrefsHelper.putString(context,
                    "hotwords_send_pingback_in_long_interval", "");
        }
    }

    static void saveLastSendTime(Context context, boolean isShortInterval) {
        if (isShortInterval) {
            SharedPrefsHelper.putLong(context,
                    "hotwords_send_pingback_in_short_interval_time", System.currentTimeMillis());
        } else {
            SharedPrefsHelper.putLong(context,
                    "hotwords_send_pingback_in_long_interval_time", System.currentTimeMillis());
        }
    }

    private static long getLastSendTime(Context context, boolean isShortInterval) {
        return isShortInterval ? SharedPrefsHelper.getLong(context,
                "hotwords_send_pingback_in_short_interval_time", 0) : SharedPrefsHelper.getLong(context,
                "hotwords_send_pingback_in_long_interval_time", 0);
    }

    /**
     * Short buffers count the interval in minutes and long ones in hours. For example, short "15"
     * gives 900,000 ms, so this returns true once more than 15 minutes have passed since the
     * stored time. With no stored time (0), it records now and returns false, so the first
     * interval starts at the first check.
     */
    static boolean isSendIntervalReached(Context context, boolean isShortInterval, String interval) {
        boolean ret = false;
        long millis = PingbackManager.parseHoursInterval(interval);
        if (isShortInterval) {
            millis = PingbackManager.parseMinutesInterval(interval);
        }

        long time = getLastSendTime(context, isShortInterval);
        if (time == 0) {
            ret = false;
            saveLastSendTime(context, isShortInterval);
        } else {
            if (System.currentTimeMillis() - time > millis) {
                ret = true;
            }
        }

        return ret;
    }

    private static long parseHoursInterval(String hours) {
        // An empty value means 2 hours (7,200,000 ms); "3" gives 10,800,000. Non-numeric text
        // throws NumberFormatException to the caller.
        if (TextUtils.isEmpty(hours)) return 1000 * 60 * 60 * 2;
        int h = Integer.valueOf(hours);
        // The 1000L keeps the product in long arithmetic, so large hour counts do not overflow an
        // int.
        return 1000L * 60 * 60 * h;
    }

    private static long parseMinutesInterval(String minute) {
        // An empty value means 10 minutes. Values below 10 are raised to 10, so "5" gives 600,000
        // ms and "30" gives 1,800,000.
        if (TextUtils.isEmpty(minute)) return 1000 * 60 * 10;
        int m = Integer.valueOf(minute);
        if (m < 10) {
            m = 10;
        }
        return 1000L * 60 * m;
    }

    public static void postPingback(Context context, String pingbackFileName, Object value) {
        // Returns at once; buffering and sending happen on a background thread.
        AppUtils2.executeInBackground(new PingbackSendTask(context, pingbackFileName, value));
    }

    public static boolean isOverMaxSize(Context context, String savedPingbacks) {
        boolean ret = false;
        if (!TextUtils.isEmpty(savedPingbacks)) {
            // Integer division counts characters, not bytes. 2,000,000 characters gives m = 1
            // (true), while 1,000,000 gives 0 (false), so the threshold is 1,048,576 characters.
            int m = savedPingbacks.length() / 1024 / 1024;
            Logger2.logInfo("isSendForMaxSize M = " + m);
            if (m >= 1) {
                ret = true;
            }
        }

        return ret;
    }

    public static void sendSavedPingbacks(Context context, JSONArray pingbacksSend, boolean isShortInterval) {
        // The callback puts failed items back and clears the sending flag. isShortInterval is
        // passed in the needByteCheck position.
        PingbackUtil.sendPingbacksWithCallback(context, pingbacksSend, new PingbackSendCallback(), isShortInterval);

    }

    /**
     * 把待发送的pingback重新入库
     */
    public static void resavePingbacks(Context context, JSONArray pingbacksSend, boolean isShortInterval) {
        // A null batch is ignored.
        if (pingbacksSend == null) return;
        try {
            // Failed items are appended after whatever is stored now, which may include events
            // saved after the send started.
            String savedPbs = getSavedPingbacks(context, isShortInterval);
            JSONArray pingbacksSave = null;
            if (TextUtils.isEmpty(savedPbs)) {
                pingbacksSave = new JSONArray();
            } else {
                pingbacksSave = new JSONArray(savedPbs);
            }
            JSONObject jsonObject;
            for (int i = 0; i < pingbacksSend.length(); i++) {
                jsonObject = pingbacksSend.getJSONObject(i);
                if (jsonObject != null) {
                    pingbacksSave.put(jsonObject);
                }
            }

            savePingbacks(context, isShortInterval, pingbacksSave.toString());
        } catch (Exception e) {
            if (e != null) {
                Logger2.logInfo("reSavePingbacks failurl ： " + e.getMessage());
            }
        }
    }

    /**
     * 检测短间隔是否变化到需要重新启动定时器
     */
    public static boolean isIntervalChanged(int newInterval) {
        // For example, with a current period of 600,000 ms, a new value of 15 (900,000) returns
        // true and 5 (300,000) returns false. With a current period of 30 minutes, a new value of
        // 20 (1,200,000) is shorter but above 10 minutes, so it returns true. A new value of 10 is
        // not above 600,000, so it returns false.
        boolean ret = false;
        try {
            if (shortIntervalMillis != 0) {
                long newMillis = 60000L * Integer.valueOf(newInterval);
                if (newMillis > shortIntervalMillis) {
                    ret = true;
                } else if (newMillis < shortIntervalMillis) {
                    if (newMillis > 10 * 60 * 1000) {
                        ret = true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Uses the given config only to decide whether to restart. The restart runs in the background
     * through ShortIntervalStarter, which rereads the cached config. A non-numeric short_interval
     * throws here and is ignored.
     */
    public static void restartShortIntervalTimer(Context context, Config config) {
        if (config == null) return;
        ConfigItem pingbackItem = config.hotwords_pingback_item;
        if (pingbackItem == null) {
            return;
        }
        // 上传pingback的开关
        boolean switchOn = pingbackItem.isSendPingback();
        if (!switchOn) {
            Logger2.logInfo("restartShortIntervalTimer switch = " + switchOn);
            return;
        }
        if (TextUtils.isEmpty(pingbackItem.short_interval)) {
            return;
        }

        try {
            int interval = Integer.valueOf(pingbackItem.short_interval);
            if (PingbackManager.isIntervalChanged(interval)) {
                AppUtils2.executeInBackground(new ShortIntervalStarter(context));
            }
        } catch (Exception e) {
        }
    }

    /**
     * With needCancel false, an already running timer is kept and nothing changes. With true, it
     * is replaced. The first delay and the period both equal the parsed interval.
     */
    public static void startShortIntervalTimer(Context context, boolean needCancel) {
        Logger2.logInfo("frist notify app", "--startShortIntervalTimer--");
        Config config = HotwordsConfigManager.getInstance(context).getCachedConfig();
        if (config == null) {
            Logger2.logInfo("config is null");
            return;
        }
        ConfigItem pingbackItem = config.hotwords_pingback_item;
        if (pingbackItem == null) {
            Logger2.logInfo("pingbackItem is null");
            return;
        }
        // 上传pingback的开关
        boolean switchOn = pingbackItem.isSendPingback();
        if (!switchOn) {
            Logger2.logInfo("send pingback switch = " + switchOn);
            return;
        }

        long millis = PingbackManager.parseMinutesInterval(pingbackItem.short_interval);

        if (timer == null) {
            timer = new Timer();
        } else {
            if (needCancel) {
                // A cancelled Timer cannot take new tasks, so after cancel and purge a new Timer
                // must be created.
                timer.cancel();
                timer.purge();
                timer = null;
                timer = new Timer();
            } else {
                Logger2.logInfo("pingback timer is running !");
                return;
            }
        }

        // Stored so that isIntervalChanged compares later config values against the period
        // actually running.
        shortIntervalMillis = millis;
        timer.schedule(new ShortIntervalTimerTask(context), shortIntervalMillis, shortIntervalMillis);
    }

    /**
     * Builds {name: value} and returns null if put throws, for example on a null name; callers
     * skip a null result.
     */
    static JSONObject buildPingbackJson(String name, Object value) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(name, value);
        } catch (Exception e) {
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * This instance accessor reads a static field, so every caller sees the same value.
     */
    public boolean getSendingPingbacks() {
        return sendingPingbacks;
    }

    public void setSendingPingbacks(boolean sending) {
        sendingPingbacks = sending;
    }

}
