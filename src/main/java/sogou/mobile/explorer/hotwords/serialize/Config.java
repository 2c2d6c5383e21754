package sogou.mobile.explorer.hotwords.serialize;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hotwords config the server hands out (saved as hotwords_config.json): its strategy, the
 * switches and intervals of the browser entrances, and the items for shortcuts, notifications,
 * the preset push, the immediate launch, pingbacks and the browser's download offers. The public
 * fields carry the JSON's keys by name.
 */
public class Config {
    public String strategy_id;
    public String json_name;
    /** The server's reply this config was read from; saved as it came. */
    public String originJson;
    public boolean use_x5_core = true;
    public boolean inject_js_to_page;
    public boolean allow_upush_action;
    /** Hours between two config requests; 0 keeps the default. */
    public int config_interval;
    /** Hours between two expanded shows of a notification or tip. */
    public int expand_interval;
    public ConfigItem hotwords_pingback_item;
    public ConfigItem mini_browser_item;
    public ConfigItem fixed_notification_item;
    public ConfigItem hotwords_immediate_item;
    public ConfigItem hotwords_preset_push_item;
    public ArrayList<ConfigItem> sdk_popup_shortcut_items;
    public ArrayList<ConfigItem> web_popup_shortcut_items;
    public ArrayList<ConfigItem> custom_notification_items;
    public ArrayList<ConfigItem> custom_big_image_notification_items;
    public ArrayList<ConfigItem> browser_items;

    public void populateData(JSONObject json) {
        bind(this, json);
    }

    public int getConfigInterval() {
        return config_interval;
    }

    public int getExpandInterval() {
        return expand_interval;
    }

    public boolean isInjectJSToPage() {
        return inject_js_to_page;
    }

    public boolean isAllowUpushAction() {
        return allow_upush_action;
    }

    public ConfigItem getFixedNotificationItem() {
        return fixed_notification_item;
    }

    public ConfigItem getHotwordsImmediateItem() {
        return hotwords_immediate_item;
    }

    public ConfigItem getHotwordsPresetPushItem() {
        return hotwords_preset_push_item;
    }

    /** The preset push item when it is for this app id, else null. */
    public ConfigItem matchHotwordsPresetPushItem(String appId) {
        ConfigItem item = hotwords_preset_push_item;
        return item != null && appId != null && appId.equals(item.appid) ? item : null;
    }

    /** The shortcut item (of the input method's popup, then of the web popup) with this app id. */
    public ConfigItem searchShortcutItems(String appId) {
        ConfigItem item = findByAppId(sdk_popup_shortcut_items, appId);
        return item != null ? item : findByAppId(web_popup_shortcut_items, appId);
    }

    public ConfigItem findBrowserItem(String id) {
        if (browser_items != null && id != null) {
            for (ConfigItem item : browser_items) {
                if (id.equals(item.id)) {
                    return item;
                }
            }
        }
        return null;
    }

    private static ConfigItem findByAppId(ArrayList<ConfigItem> items, String appId) {
        if (items != null && appId != null) {
            for (ConfigItem item : items) {
                if (appId.equals(item.appid)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Sets each public field of target from the JSON key of the same name, where present. */
    static void bind(Object target, JSONObject json) {
        for (Field f : target.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || !json.has(f.getName()) || json.isNull(f.getName())) {
                continue;
            }
            try {
                f.set(target, read(f.getType(), f.getGenericType(), json.get(f.getName())));
            } catch (Exception e) {
                // a value of the wrong kind leaves the field as it was
            }
        }
    }

    private static Object read(Class<?> type, Type generic, Object value) throws Exception {
        if (type == String.class) {
            return String.valueOf(value);
        } else if (type == int.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
        } else if (type == long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
        } else if (type == boolean.class) {
            return value instanceof Boolean ? value : "1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString());
        } else if (type == ConfigItem.class) {
            ConfigItem item = new ConfigItem();
            bind(item, (JSONObject) value);
            return item;
        } else if (java.util.List.class.isAssignableFrom(type)) {
            Type element = ((ParameterizedType) generic).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(element == ConfigItem.class ? read(ConfigItem.class, null, array.get(i)) : String.valueOf(array.get(i)));
            }
            return list;
        }
        throw new IllegalArgumentException(type.getName());
    }
}
