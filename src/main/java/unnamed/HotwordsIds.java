/*
 * Gathers the hotwords view ids into one class so that layout code can refer to them through these
 * constants. Each field holds the R.id entry of the same name.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

/** View ids of the browser's mini push notifications, its splash flash and the mini toolbar. */
public final class HotwordsIds {
    /**
     * The ids from here down to hotwords_time belong to the notification and splash-flash views,
     * including the app icon with its default and left-logo forms.
     */
    public static final int hotwords_appIcon = R.id.hotwords_appIcon;
    public static final int hotwords_appIcon_default = R.id.hotwords_appIcon_default;
    public static final int hotwords_appIcon_left_logo = R.id.hotwords_appIcon_left_logo;
    public static final int hotwords_issue_mini_tip_text = R.id.hotwords_issue_mini_tip_text;
    public static final int hotwords_mini_flash_move_bg = R.id.hotwords_mini_flash_move_bg;
    public static final int hotwords_mini_flash_move_icon = R.id.hotwords_mini_flash_move_icon;
    public static final int hotwords_mini_push_notification_view = R.id.hotwords_mini_push_notification_view;
    public static final int hotwords_noti_hint = R.id.hotwords_noti_hint;
    public static final int hotwords_noti_title = R.id.hotwords_noti_title;
    public static final int hotwords_setting_icon = R.id.hotwords_setting_icon;
    public static final int hotwords_time = R.id.hotwords_time;
    /**
     * The ids from here to the end are the toolbar controls: back, forward, menu, home, upgrade
     * with its red dot, and the open-browser button.
     */
    public static final int hotwords_go_back = R.id.hotwords_go_back;
    public static final int hotwords_forward = R.id.hotwords_forward;
    public static final int hotwords_menu = R.id.hotwords_menu;
    public static final int hotwords_mini_home = R.id.hotwords_mini_home;
    public static final int hotwords_mini_upgrade = R.id.hotwords_mini_upgrade;
    public static final int hotwords_mini_upgrade_red_dot = R.id.hotwords_mini_upgrade_red_dot;
    public static final int hotwords_open_sogou_browser = R.id.hotwords_open_sogou_browser;
}
