package unnamed;

/**
 * 资源引用 layout标识
 */
public final class HotwordsLayouts {
    /**
     * layout/hotwords_actionbar_container
     */
    public static final int hotwords_actionbar_container = 0x7f03009a;

    /**
     * layout/hotwords_clipboard_popup
     */
    public static final int hotwords_clipboard_popup = 0x7f0300a3;

    /**
     * layout/hotwords_clipboard_settings_activity
     */
    public static final int hotwords_clipboard_settings_activity = 0x7f0300a4;

    /**
     * layout/hotwords_cloud_combine
     */
    public static final int hotwords_cloud_combine = 0x7f0300a5;

    /**
     * layout/hotwords_cloud_favorite_folder_dialog
     */
    public static final int hotwords_cloud_favorite_folder_dialog = 0x7f0300a6;

    /**
     * layout/hotwords_cloud_favorite_item_dialog
     */
    public static final int hotwords_cloud_favorite_item_dialog = 0x7f0300a7;

    /**
     * layout/hotwords_cloud_favorite_item_dir
     */
    public static final int hotwords_cloud_favorite_item_dir = 0x7f0300a8;

    /**
     * layout/hotwords_cloud_favorite_item_normal
     */
    public static final int hotwords_cloud_favorite_item_normal = 0x7f0300a9;

    /**
     * layout/hotwords_cloud_favorites_folder_selection_dialog
     */
    public static final int hotwords_cloud_favorites_folder_selection_dialog = 0x7f0300aa;

    /**
     * layout/hotwords_cloud_favorites_folder_selection_item
     */
    public static final int hotwords_cloud_favorites_folder_selection_item = 0x7f0300ab;

    /**
     * layout/hotwords_cloud_favorites_page
     */
    public static final int hotwords_cloud_favorites_page = 0x7f0300ac;

    /**
     * layout/hotwords_cloud_history_item
     */
    public static final int hotwords_cloud_history_item = 0x7f0300ad;

    /**
     * layout/hotwords_cloud_history_title
     */
    public static final int hotwords_cloud_history_title = 0x7f0300ae;

    /**
     * layout/hotwords_cloud_historys_page
     */
    public static final int hotwords_cloud_historys_page = 0x7f0300af;

    /**
     * layout/hotwords_context_actionbar
     */
    public static final int hotwords_context_actionbar = 0x7f0300b0;

    /**
     * layout/hotwords_custom_notification_progress_bar
     */
    public static final int hotwords_custom_notification_progress_bar = 0x7f0300b1;

    /**
     * layout/hotwords_custom_notification_status_bar
     */
    public static final int hotwords_custom_notification_status_bar = 0x7f0300b2;

    /**
     * layout/hotwords_custom_settings_activity
     */
    public static final int hotwords_custom_settings_activity = 0x7f0300b3;

    /**
     * layout/hotwords_dialog_default_button_area_view
     */
    public static final int hotwords_dialog_default_button_area_view = 0x7f0300b4;

    /**
     * layout/hotwords_dialog_default_content_view
     */
    public static final int hotwords_dialog_default_content_view = 0x7f0300b5;

    /**
     * layout/hotwords_dialog_download_confirm
     */
    public static final int hotwords_dialog_download_confirm = 0x7f0300b6;

    /**
     * layout/hotwords_dialog_download_delete_file_confirm
     */
    public static final int hotwords_dialog_download_delete_file_confirm = 0x7f0300b7;

    /**
     * layout/hotwords_dialog_download_file_info
     */
    public static final int hotwords_dialog_download_file_info = 0x7f0300b8;

    /**
     * layout/hotwords_dialog_download_rename
     */
    public static final int hotwords_dialog_download_rename = 0x7f0300b9;

    /**
     * layout/hotwords_dialog_download_without_wifi
     */
    public static final int hotwords_dialog_download_without_wifi = 0x7f0300ba;

    /**
     * layout/hotwords_dialog_mini_download_file_info
     */
    public static final int hotwords_dialog_mini_download_file_info = 0x7f0300bb;

    /**
     * layout/hotwords_dialog_wrap_scrollview
     */
    public static final int hotwords_dialog_wrap_scrollview = 0x7f0300bc;

    /**
     * layout/hotwords_display_webview_activity
     */
    public static final int hotwords_display_webview_activity = 0x7f0300bd;

    /**
     * layout/hotwords_download_item
     */
    public static final int hotwords_download_item = 0x7f0300be;

    /**
     * layout/hotwords_download_page
     */
    public static final int hotwords_download_page = 0x7f0300bf;

    /**
     * layout/hotwords_fixed_notification_settings_activity
     */
    public static final int hotwords_fixed_notification_settings_activity = 0x7f0300c0;

    /**
     * layout/hotwords_fixed_notification_view
     */
    public static final int hotwords_fixed_notification_view = 0x7f0300c1;

    /**
     * layout/hotwords_floating_popup
     */
    public static final int hotwords_floating_popup = 0x7f0300c2;

    /**
     * layout/hotwords_home_floating_popup
     */
    public static final int hotwords_home_floating_popup = 0x7f0300c3;

    /**
     * layout/hotwords_home_floating_settings_activity
     */
    public static final int hotwords_home_floating_settings_activity = 0x7f0300c4;

    /**
     * layout/hotwords_hongren_titlebar
     */
    public static final int hotwords_hongren_titlebar = 0x7f0300c5;

    /**
     * layout/hotwords_input_assist_divider_layout
     */
    public static final int hotwords_input_assist_divider_layout = 0x7f0300c8;

    /**
     * layout/hotwords_mini_big_image_upgrade_notification
     */
    public static final int hotwords_mini_big_image_upgrade_notification = 0x7f0300ce;

    /**
     * layout/hotwords_push_floating_window
     */
    public static final int hotwords_push_floating_window = 0x7f0300d6;

    /**
     * layout/hotwords_suggest_list
     */
    public static final int hotwords_suggest_list = 0x7f0300df;

    /**
     * layout/hotwords_actionbar
     */
    public static final int hotwords_actionbar = 0x7f030099;

    /**
     * layout/hotwords_actionbar_imagebtn_item
     */
    public static final int hotwords_actionbar_imagebtn_item = 0x7f03009b;

    /**
     * layout/hotwords_actionbar_overflow_text_item
     */
    public static final int hotwords_actionbar_overflow_text_item = 0x7f03009c;

    /**
     * layout/hotwords_actionbar_search_layout
     */
    public static final int hotwords_actionbar_search_layout = 0x7f03009d;

    /**
     * layout/hotwords_actionbar_text_item
     */
    public static final int hotwords_actionbar_text_item = 0x7f03009e;

    /**
     * layout/hotwords_alertex_dlg_layout
     */
    public static final int hotwords_alertex_dlg_layout = 0x7f03009f;

    /**
     * layout/hotwords_app_popup_activity
     */
    public static final int hotwords_app_popup_activity = 0x7f0300a0;

    /**
     * layout/hotwords_auto_issue_mini_popup
     */
    public static final int hotwords_auto_issue_mini_popup = 0x7f0300a1;

    /**
     * layout/hotwords_browser_install_wait_page
     */
    public static final int hotwords_browser_install_wait_page = 0x7f0300a2;

    /**
     * layout/hotwords_hongren_titlebar_menu
     */
    public static final int hotwords_hongren_titlebar_menu = 0x7f0300c6;

    /**
     * layout/hotwords_icon_edit_text
     */
    public static final int hotwords_icon_edit_text = 0x7f0300c7;

    /**
     * layout/hotwords_input_method_assist
     */
    public static final int hotwords_input_method_assist = 0x7f0300c9;

    /**
     * layout/hotwords_issue_mini_popup
     */
    public static final int hotwords_issue_mini_popup = 0x7f0300ca;

    /**
     * layout/hotwords_list_popup_activity
     */
    public static final int hotwords_list_popup_activity = 0x7f0300cb;

    /**
     * layout/hotwords_list_settings_activity
     */
    public static final int hotwords_list_settings_activity = 0x7f0300cc;

    /**
     * layout/hotwords_mini_big_image_push_notification
     */
    public static final int hotwords_mini_big_image_push_notification = 0x7f0300cd;

    /**
     * layout/hotwords_mini_flash_big_image
     */
    public static final int hotwords_mini_flash_big_image = 0x7f0300cf;

    /**
     * layout/hotwords_mini_normal_push_notification
     */
    public static final int hotwords_mini_normal_push_notification = 0x7f0300d0;

    /**
     * layout/hotwords_mini_toolbar
     */
    public static final int hotwords_mini_toolbar = 0x7f0300d1;

    /**
     * layout/hotwords_mini_webview_activity
     */
    public static final int hotwords_mini_webview_activity = 0x7f0300d2;

    /**
     * layout/hotwords_popup_contextmenu
     */
    public static final int hotwords_popup_contextmenu = 0x7f0300d3;

    /**
     * layout/hotwords_popup_menu
     */
    public static final int hotwords_popup_menu = 0x7f0300d4;

    /**
     * layout/hotwords_popup_promote_semob
     */
    public static final int hotwords_popup_promote_semob = 0x7f0300d5;

    /**
     * layout/hotwords_push_notification
     */
    public static final int hotwords_push_notification = 0x7f0300d7;

    /**
     * layout/hotwords_push_settings_activity
     */
    public static final int hotwords_push_settings_activity = 0x7f0300d8;

    /**
     * layout/hotwords_search_engine_list_item
     */
    public static final int hotwords_search_engine_list_item = 0x7f0300d9;

    /**
     * layout/hotwords_selection_dialog
     */
    public static final int hotwords_selection_dialog = 0x7f0300da;

    /**
     * layout/hotwords_settings_activity
     */
    public static final int hotwords_settings_activity = 0x7f0300db;

    /**
     * layout/hotwords_simple_list_item
     */
    public static final int hotwords_simple_list_item = 0x7f0300dc;

    /**
     * layout/hotwords_status_bar_ongoing_event_progress_bar
     */
    public static final int hotwords_status_bar_ongoing_event_progress_bar = 0x7f0300dd;

    /**
     * layout/hotwords_suggest_clean_bottom
     */
    public static final int hotwords_suggest_clean_bottom = 0x7f0300de;

    /**
     * layout/hotwords_suggest_list_item
     */
    public static final int hotwords_suggest_list_item = 0x7f0300e0;

    /**
     * layout/hotwords_tip_promote_layout
     */
    public static final int hotwords_tip_promote_layout = 0x7f0300e1;

    /**
     * layout/hotwords_title_bar
     */
    public static final int hotwords_title_bar = 0x7f0300e2;

    /**
     * layout/hotwords_toolbar
     */
    public static final int hotwords_toolbar = 0x7f0300e3;

    /**
     * layout/hotwords_toolbar_menu
     */
    public static final int hotwords_toolbar_menu = 0x7f0300e4;

    /**
     * layout/hotwords_upgrade_popup_activity
     */
    public static final int hotwords_upgrade_popup_activity = 0x7f0300e5;

    /**
     * layout/hotwords_url_suggest_list
     */
    public static final int hotwords_url_suggest_list = 0x7f0300e6;

    /**
     * layout/hotwords_web_popup_activity
     */
    public static final int hotwords_web_popup_activity = 0x7f0300e7;

    /**
     * layout/hotwords_webpopup_settings_activity
     */
    public static final int hotwords_webpopup_settings_activity = 0x7f0300e8;

    /**
     * layout/hotwords_webview_activity
     */
    public static final int hotwords_webview_activity = 0x7f0300e9;

    /**
     * layout/hotwords_webview_mini_activity
     */
    public static final int hotwords_webview_mini_activity = 0x7f0300ea;
}
