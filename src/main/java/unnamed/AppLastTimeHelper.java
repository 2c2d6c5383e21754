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

    public static void logError(Context context, String pingbackName, String message) {
        try {
            JSONObject data = new JSONObject();
            data.put("message", message);
            PingbackUtil.sendPingbackWithValue(context, pingbackName, data);
        } catch (Exception ignored) {
        }
    }
}
