package sogou.mobile.explorer.hotwords.serialize;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset news pushes still to show, in order, with the strategy and file name the config
 * server gave them. Its JSON text ({@link #toString}) is what {@link #populateData} reads.
 */
public class HotwordsPresetPush {
    public String strategy_id;
    public String json_name;
    private final List<HotwordsPresetPushItem> items = new ArrayList<>();

    public void populateData(JSONObject json) {
        strategy_id = json.optString("strategy_id", null);
        json_name = json.optString("json_name", null);
        items.clear();
        JSONArray datas = json.optJSONArray("datas");
        for (int i = 0; datas != null && i < datas.length(); i++) {
            JSONObject o = datas.optJSONObject(i);
            if (o == null) {
                continue;
            }
            HotwordsPresetPushItem item = new HotwordsPresetPushItem();
            item.id = o.optString("id", null);
            item.title = o.optString("title", null);
            item.content = o.optString("content", null);
            item.url = o.optString("url", null);
            item.icon = o.optString("icon", null);
            items.add(item);
        }
    }

    /** The next push to show, or null when none is left. */
    public HotwordsPresetPushItem getShowPresetPushItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    public void removeShowedItem() {
        if (!items.isEmpty()) {
            items.remove(0);
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("strategy_id", strategy_id);
            json.put("json_name", json_name);
            JSONArray datas = new JSONArray();
            for (HotwordsPresetPushItem item : items) {
                datas.put(new JSONObject().put("id", item.id).put("title", item.title)
                        .put("content", item.content).put("url", item.url).put("icon", item.icon));
            }
            json.put("datas", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
