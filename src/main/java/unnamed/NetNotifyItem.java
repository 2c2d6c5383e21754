package unnamed;

/**
 * A button of a server notice's dialog: its label and what it does.
 */
public class NetNotifyItem {
    public String label;
    public NetNotifyInfo info;
}
