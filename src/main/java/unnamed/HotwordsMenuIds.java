/*
 * Five fixed int constants, named for the cloud favorites and cloud history action and edit menus
 * and for a download action item menu.
 */
package unnamed;

public final class HotwordsMenuIds {
    public static final int hotwords_cloud_favorites_action_items = 2131099656;
    public static final int hotwords_cloud_favorites_edit_items = 2131099657;
    public static final int hotwords_cloud_historys_action_items = 2131099658;
    public static final int hotwords_cloud_historys_edit_items = 2131099659;
    public static final int hotwords_download_action_item = 2131099660;
}
