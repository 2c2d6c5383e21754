package sogou.mobile.explorer.hotwords.serialize;

import org.json.JSONObject;

/**
 * One pushed message for the browser: its text, the page it opens, the app it promotes and how
 * it is shown. A payload carries the fields under the same names.
 */
public class PushItem {
    public String appid;
    public String push_id;
    public String title;
    /** The message text. */
    public String m;
    /** The page the message opens. */
    public String r;
    public String backurl;
    public String icon;
    public String bigIcon;
    public String type;
    public String showTime;
    public String newsId;
    public boolean showFloatingPopup;
    public long floatingShowTime;
    public long delayShowTime;

    public String getMessage() {
        return m;
    }

    public String getUrl() {
        return r;
    }

    public void populateData(JSONObject o) {
        appid = o.optString("appid", null);
        push_id = o.optString("push_id", null);
        title = o.optString("title", null);
        m = o.optString("m", null);
        r = o.optString("r", null);
        backurl = o.optString("backurl", null);
        icon = o.optString("icon", null);
        bigIcon = o.optString("bigIcon", null);
        type = o.optString("type", null);
        showTime = o.optString("show_time", null);
        newsId = o.optString("news_id", null);
    }
}
