package sogou.mobile.explorer.hotwords.serialize;

/** One preset news push: its id, title, text, the page it opens and its icon. */
public class HotwordsPresetPushItem {
    public String id;
    public String title;
    public String content;
    public String url;
    public String icon;
}
