package unnamed;

import android.content.Context;

import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

/**
 * The hot list ("reci") side of the hotwords: the config item that says how its pages open, when
 * the list popup was last shown (sent with config requests), and its pingbacks.
 */
public class HotwordsPingbackManager {

    private static final String LAST_TIME_FILE = "hotwords_reci_popup_last_time";

    private static HotwordsPingbackManager instance;

    public static synchronized HotwordsPingbackManager getInstance() {
        if (instance == null) {
            instance = new HotwordsPingbackManager();
        }
        return instance;
    }

    public ConfigItem getConfigItem(Context context) {
        Config config = HotwordsConfigManager.getInstance(context).getCachedConfig();
        return config != null ? config.hotwords_pingback_item : null;
    }

    public long getReciLastTime(Context context) {
        return HotwordsUtils.readLongFromFile(context, LAST_TIME_FILE);
    }

    public void setReciLastTime(Context context, long time) {
        HotwordsUtils.writeLongToFile(context, LAST_TIME_FILE, time);
    }

    public long getLastTime(Context context) {
        return getReciLastTime(context);
    }

    public void sendPingback(Context context, String name, String id) {
        PingbackUtil.sendPingbackWithValue(context, name, id);
    }
}
