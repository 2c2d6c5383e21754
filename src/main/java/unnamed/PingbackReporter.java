package unnamed;

import android.content.Context;

import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

/** Reports a failure of a config item's download, with the item's id and a detail. */
public class PingbackReporter {

    public static void reportException(Context context, String pingbackName, ConfigItem item, String detail) {
        try {
            JSONObject data = new JSONObject();
            data.put("id", item != null ? item.getId() : "");
            data.put("message", detail);
            PingbackUtil.sendPingbackWithValue(context, pingbackName, data);
        } catch (Exception ignored) {
        }
    }
}
