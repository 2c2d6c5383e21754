package unnamed;

import com.sohu.inputmethod.sogou.R;

/** View ids of the browser's mini push notifications and its splash flash. */
public final class HotwordsIds {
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
}
