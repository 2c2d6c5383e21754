package unnamed;

/**
 * The dialog form of a server notice: its title and type, and its two buttons (the download or
 * positive one, and the install or negative one).
 */
public class NetNotifyPayload {
    public String dialogTitle;
    public String dialogType;
    public NetNotifyItem downloadItem;
    public NetNotifyItem installItem;
}
