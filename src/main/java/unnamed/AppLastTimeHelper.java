package unnamed;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

/**
 * The app-popup side of the hotwords: when an app popup was last shown (sent with each config
 * request), activating the full browser with the channel that brought it in, and reporting file
 * errors of the interval records.
 */
public class AppLastTimeHelper {

    private static final String LAST_TIME_FILE = "hotwords_app_popup_last_time";
    private static final String SEMOB = "sogou.mobile.explorer";

    private static AppLastTimeHelper instance;

    public static synchronized AppLastTimeHelper getInstance() {
        if (instance == null) {
            instance = new AppLastTimeHelper();
        }
        return instance;
    }

    public long getAppLastTime(Context context) {
        return HotwordsUtils.readLongFromFile(context, LAST_TIME_FILE);
    }

    public long getLastTime(Context context) {
        return getAppLastTime(context);
    }

    /** The browser was just installed from our download: tell it its channel. */
    public void startActive(Context context, String channelName) {
        recordActiveChannel(context, channelName);
    }

    public void recordActiveChannel(Context context, String channelName) {
        try {
            Intent intent = new Intent("sogou.mobile.explorer.action.ACTIVE");
            intent.setPackage(SEMOB);
            intent.putExtra("channel_name", channelName);
            context.sendBroadcast(intent);
            HotwordsDownloadManager.pingbackActiveSemobChannelName(context, channelName);
        } catch (Exception e) {
            HotwordsDownloadManager.pingbackActiveSemobException(context, channelName, e.getMessage());
        }
    }

    public void setAppLastTime(Context context, long time) {
        HotwordsUtils.writeLongToFile(context, LAST_TIME_FILE, time);
    }

    /** Whether app popups may be shown: the switch of the popup settings screen. */
    public static boolean isPushEnabled(Context context) {
        return SettingsUtils.isAppPopupOpened(context);
    }

    /** Reports a popup button tap with the app, where the popup came from and the package state. */
    public void recordButtonClick(Context context, String appId, String source, boolean apkReady,
            String pingbackName) {
        try {
            JSONObject data = new JSONObject();
            data.put("appid", appId);
            data.put("source", source);
            data.put("apk_ready", apkReady);
            PingbackUtil.sendPingbackWithValue(context, pingbackName, data);
        } catch (Exception ignored) {
        }
    }

    public void recordClick(Context context, String appId, String pingbackName) {
        PingbackUtil.sendPingbackWithValue(context, pingbackName, appId);
    }

    public static void logError(Context context, String pingbackName, String message) {
        try {
            JSONObject data = new JSONObject();
            data.put("message", message);
            PingbackUtil.sendPingbackWithValue(context, pingbackName, data);
        } catch (Exception ignored) {
        }
    }
}
