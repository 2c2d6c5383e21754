package unnamed;

/**
 * The status bar form of a server notice: title, ticker, text and extra info, the names of its
 * small and large icons, a picture address, and what a tap does.
 */
public class NotificationInfo {
    public String title;
    public String ticker;
    public String smallIcon;
    public String largeIcon;
    public String text;
    public String info;
    public String picUrl;
    public NetNotifyInfo intent;
}
