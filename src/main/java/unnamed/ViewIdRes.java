/*
 * Gathers the view ids of the hotwords web screen, its notifications and its download dialogs into
 * one class of constants. Each field copies the matching R.id value when the class is initialised,
 * so it always equals the id generated for the layouts. Code can then find views through these
 * names instead of going through R.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

/** View ids of the hotwords screens, notifications and dialogs. */
public final class ViewIdRes {
    /**
     * Icon of the app on the hotwords screens.
     */
    public static final int hotwords_appIcon = R.id.hotwords_appIcon;
    /**
     * Parts of the custom notification: its icon, button, hint, progress bar with its text,
     * settings entry, time and title.
     */
    public static final int hotwords_custom_notification_appIcon = R.id.hotwords_custom_notification_appIcon;
    public static final int hotwords_custom_notification_buttonIcon = R.id.hotwords_custom_notification_buttonIcon;
    public static final int hotwords_custom_notification_hint = R.id.hotwords_custom_notification_hint;
    public static final int hotwords_custom_notification_progress_bar = R.id.hotwords_custom_notification_progress_bar;
    public static final int hotwords_custom_notification_progress_text = R.id.hotwords_custom_notification_progress_text;
    public static final int hotwords_custom_notification_setting = R.id.hotwords_custom_notification_setting;
    public static final int hotwords_custom_notification_time = R.id.hotwords_custom_notification_time;
    public static final int hotwords_custom_notification_title = R.id.hotwords_custom_notification_title;
    /**
     * Fields of the download dialog: its message text and the file's location, name and size.
     */
    public static final int hotwords_dialog_content_txt_view = R.id.hotwords_dialog_content_txt_view;
    public static final int hotwords_dialog_info_location = R.id.hotwords_dialog_info_location;
    public static final int hotwords_dialog_info_name = R.id.hotwords_dialog_info_name;
    public static final int hotwords_dialog_info_size = R.id.hotwords_dialog_info_size;
    /**
     * Parts of the fixed notification: the keyword, the left icon area, the right icon, the
     * settings entry and the whole view.
     */
    public static final int hotwords_fixed_notification_keyword = R.id.hotwords_fixed_notification_keyword;
    public static final int hotwords_fixed_notification_left_icon_layout = R.id.hotwords_fixed_notification_left_icon_layout;
    public static final int hotwords_fixed_notification_right_icon = R.id.hotwords_fixed_notification_right_icon;
    public static final int hotwords_fixed_notification_setting = R.id.hotwords_fixed_notification_setting;
    public static final int hotwords_fixed_notification_view = R.id.hotwords_fixed_notification_view;
    /**
     * Back button, push views, push switch, setting icon, title bar and web view area of the
     * hotwords screen.
     */
    public static final int hotwords_go_back = R.id.hotwords_go_back;
    public static final int hotwords_mini_push_notification_view = R.id.hotwords_mini_push_notification_view;
    public static final int hotwords_noti_hint = R.id.hotwords_noti_hint;
    public static final int hotwords_noti_title = R.id.hotwords_noti_title;
    public static final int hotwords_push_notification_view = R.id.hotwords_push_notification_view;
    public static final int hotwords_setting_icon = R.id.hotwords_setting_icon;
    public static final int hotwords_switch_push_status = R.id.hotwords_switch_push_status;
    public static final int hotwords_time = R.id.hotwords_time;
    public static final int hotwords_titlbar_title = R.id.hotwords_titlbar_title;
    public static final int hotwords_webview_layout = R.id.hotwords_webview_layout;
    /**
     * These three ids have no hotwords_ prefix and are separate R.id names from the
     * hotwords_dialog_info_* ids above.
     */
    public static final int location = R.id.location;
    public static final int name = R.id.name;
    public static final int size = R.id.size;
}
