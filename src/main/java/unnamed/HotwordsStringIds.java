/*
 * Declares int identifiers as public static final fields on a final class, named for UI text such
 * as dialogs, menus, downloads, sharing and settings. Fields that get their value in their
 * declaration are compile-time constants, which other classes copy into their own bytecode. The
 * rest are blank finals that the static block at the end fills in, so callers read those from the
 * class at runtime once it has initialized. There are no methods, and no field can change after
 * initialization.
 */
package unnamed;

/**
 * Being final, the class cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one, but an instance would carry no state since every field is static.
 */
public final class HotwordsStringIds {
    /**
     * This blank final has no initializer, so it is not a constant variable and cannot be a switch
     * case label; its value, 2131494697, exists only once the static block has run.
     */
    public static final int hotwords_address_goto;
    /**
     * Initialized in place, this is a constant expression: a caller compiled against it holds the
     * literal 2131494610 itself, so editing the value here does not reach that caller until the
     * caller is recompiled.
     */
    public static final int hotwords_address_hint = 2131494610;
    public static final int hotwords_go_button = 2131494611;
    /**
     * Like every field declared without a value, this one must be assigned exactly once in the
     * static block; leaving out that assignment or repeating it is a compile error.
     */
    public static final int hotwords_bookmark_has_exist;
    public static final int hotwords_cancel;
    public static final int hotwords_channel_number;
    public static final int hotwords_clean_url_his_succcess;
    public static final int hotwords_cloud_combine_edit_select_num;
    public static final int hotwords_cloud_combine_main_title;
    public static final int hotwords_cloud_favorite_dialog_delete_selection_info;
    public static final int hotwords_cloud_favorite_dialog_positive_button_delete;
    public static final int hotwords_cloud_favorite_dialog_positive_button_delete_all;
    public static final int hotwords_cloud_favorite_dialog_positive_button_save;
    public static final int hotwords_cloud_favorite_folder_dialog_add_title;
    public static final int hotwords_cloud_favorite_folder_dialog_delete_selection_description;
    public static final int hotwords_cloud_favorite_folder_dialog_edit_title;
    public static final int hotwords_cloud_favorite_folder_dialog_empty;
    public static final int hotwords_cloud_favorite_folder_dialog_repeat;
    public static final int hotwords_cloud_favorite_item_dialog_add_title;
    public static final int hotwords_cloud_favorite_item_dialog_edit_title;
    public static final int hotwords_cloud_favorite_item_dialog_repeat;
    public static final int hotwords_cloud_favorite_item_dialog_title_empty;
    public static final int hotwords_cloud_favorite_item_dialog_url_empty;
    public static final int hotwords_cloud_favorite_select_dialog_root;
    public static final int hotwords_cloud_favorite_select_dialog_title;
    public static final int hotwords_cloud_favorite_sync_now;
    public static final int hotwords_cloud_favorite_syncing;
    public static final int hotwords_cloud_history_dialog_delete_all_info;
    public static final int hotwords_cloud_history_dialog_delete_selection_info;
    public static final int hotwords_cloud_history_title_older;
    public static final int hotwords_cloud_history_title_today;
    public static final int hotwords_cloud_history_title_yestoday;
    public static final int hotwords_combine_add_bookmark;
    public static final int hotwords_copy_text_toast;
    public static final int hotwords_delete_all_download_sure;
    public static final int hotwords_delete_sure;
    public static final int hotwords_suggest_url_clear_txt;
    /**
     * The three time_formate fields get 2131494619 through 2131494621 in the static block, which
     * places them in the lower run of values that starts near 2131494576, not the run from
     * 2131494697 upward that most of this class uses.
     */
    public static final int hotwords_time_formate_all;
    public static final int hotwords_time_formate_only_date;
    public static final int hotwords_time_formate_only_time;
    /**
     * These three constants sit between blank finals, but declaration order changes no value,
     * because each field is set only by its own initializer or its own static assignment and none
     * refers to another.
     */
    public static final int hotwords_dialog_download_file_name = 2131494773;
    public static final int hotwords_dialog_download_file_size = 2131494774;
    public static final int hotwords_dialog_download_location = 2131494775;
    public static final int hotwords_dialog_download_confirm_dialog_ok;
    public static final int hotwords_dialog_download_delete_button;
    public static final int hotwords_dialog_download_clear_all_button;
    public static final int hotwords_dialog_download_no_wifi_message;
    public static final int hotwords_dialog_download_resume;
    /**
     * This is a separate identifier from hotwords_download_totalbytes_unknow further down: this
     * one resolves to 2131494778 and that one to 2131494824, so the two names are not
     * interchangeable.
     */
    public static final int hotwords_dialog_download_totalbytes_unknow;
    public static final int hotwords_dialog_address_clear_positive_button;
    public static final int hotwords_dialog_alertex_dlg_btn_cancel_str;
    public static final int hotwords_dialog_alertex_dlg_btn_next_str;
    /**
     * Its value, 2131494769, differs from hotwords_alertex_dlg_btn_ok_str, which is 2131494699, so
     * the dialog_ prefix marks a separate identifier rather than an alias.
     */
    public static final int hotwords_dialog_alertex_dlg_btn_ok_str = 2131494769;
    public static final int hotwords_download_already_started_hint;
    public static final int hotwords_download_no_network_connected_hint;
    public static final int hotwords_network_fail;
    public static final int hotwords_semob_apk_download_started;
    /**
     * The semob download fields do not share one run: started and finished are 2131494580 and
     * 2131494579, while the downloading variant gets 2131494867 in the static block.
     */
    public static final int hotwords_semob_apk_download_finished = 2131494579;
    public static final int hotwords_setting_activity_title = 2131494581;
    public static final int hotwords_pref2_defaultbrowser_set_dlg_postivebtn;
    public static final int hotwords_custom_setting_title = 2131494762;
    public static final int hotwords_custom_setting_text = 2131494761;
    /**
     * The five input assist buttons are not numbered in name order (one is 2131494837, two
     * 2131494839, three 2131494838, four 2131494836, five 2131494835), so adding 1 to one
     * identifier does not give the next button.
     */
    public static final int hotwords_input_assist_button_one = 2131494837;
    public static final int hotwords_input_assist_button_two = 2131494839;
    public static final int hotwords_input_assist_button_three = 2131494838;
    public static final int hotwords_input_assist_button_four = 2131494836;
    public static final int hotwords_input_assist_button_five = 2131494835;
    /**
     * Title and text in this group do not sit at a fixed offset: setting_title is 2131494712 and
     * setting_text is 2131494711, while font_title is 2131494710 and url_title is 2131494713.
     */
    public static final int hotwords_clipboard_setting_title = 2131494712;
    public static final int hotwords_clipboard_setting_text = 2131494711;
    public static final int hotwords_clipboard_font_title = 2131494710;
    public static final int hotwords_clipboard_url_title = 2131494713;
    /**
     * In the home_floating and fixed_notification groups each title is one above its text:
     * 2131494834 and 2131494833, 2131494832 and 2131494831, 2131494830 and 2131494829.
     */
    public static final int hotwords_home_floating_setting_title = 2131494834;
    public static final int hotwords_home_floating_setting_text = 2131494833;
    public static final int hotwords_home_floating_notification_title = 2131494832;
    public static final int hotwords_home_floating_notification_text = 2131494831;
    public static final int hotwords_fixed_notification_setting_title = 2131494830;
    public static final int hotwords_fixed_notification_setting_text = 2131494829;
    public static final int hotwords_webpopup_setting_title = 2131494885;
    public static final int hotwords_webpopup_setting_text = 2131494884;
    public static final int hotwords_sogou_search_url = 2131494874;
    public static final int hotwords_titlebar_hint_text;
    public static final int hotwords_titlebar_search_label;
    /**
     * The four toolbar menu identifiers are consecutive, 2131494879 through 2131494882, in the
     * order declared here.
     */
    public static final int hotwords_toolbar_menu_exit = 2131494879;
    public static final int hotwords_toolbar_menu_refresh = 2131494880;
    public static final int hotwords_toolbar_menu_setting = 2131494881;
    public static final int hotwords_toolbar_menu_share = 2131494882;
    public static final int hotwords_search_hint_text;
    public static final int hotwords_search_notice_clear_history;
    public static final int hotwords_semob_apk_download_downloading;
    public static final int hotwords_setting_about = 2131494868;
    public static final int hotwords_upgrade_popup_tip;
    /**
     * The hotwords_menu_ fields are set in the static block to 2131494840 through 2131494847 in
     * the alphabetical order of their names, not the order declared here; for example add_bookmark
     * is 2131494840 and home_floating is 2131494843.
     */
    public static final int hotwords_menu_home_floating;
    public static final int hotwords_menu_add_bookmark;
    public static final int hotwords_menu_share;
    public static final int hotwords_menu_refresh;
    public static final int hotwords_menu_setting;
    public static final int hotwords_menu_download;
    public static final int hotwords_menu_combine;
    public static final int hotwords_menu_quit;
    public static final int hotwords_rss_search_interesting_webpage = 2131494864;
    public static final int hotwords_novel_search_hint = 2131494850;
    public static final int hotwords_titlebar_lingxi_close_bt = 2131494877;
    /**
     * The setting_ entries about, feedback, help, introduce, push and support take 2131494868 to
     * 2131494873 in that alphabetical order, even though their declarations are spread across this
     * class.
     */
    public static final int hotwords_setting_support = 2131494873;
    public static final int hotwords_setting_feedback = 2131494869;
    public static final int hotwords_setting_help = 2131494870;
    public static final int hotwords_setting_introduce = 2131494871;
    public static final int hotwords_share_menu_system_title = 2131494582;
    public static final int hotwords_share_sending_mess = 2131494584;
    /**
     * This field is assigned 2131494583 in the static block, so it sits apart from
     * hotwords_share_mess_success, which is the constant 2131494615; the success and failure pair
     * is not adjacent.
     */
    public static final int hotwords_share_mess_failure;
    public static final int hotwords_share_mess_success = 2131494615;
    public static final int hotwords_share_no_weixin_app_message = 2131494616;
    public static final int hotwords_share_type_weixin_contact = 2131494617;
    public static final int hotwords_share_type_weixin_moment = 2131494618;
    /**
     * hotwords_setting_push_text is 2131494614 and hotwords_setting_push is 2131494872, so the two
     * similarly named fields fall in different runs.
     */
    public static final int hotwords_setting_push_text = 2131494614;
    public static final int hotwords_setting_push = 2131494872;
    public static final int hotwords_setting_copy_right = 2131494612;
    public static final int hotwords_setting_copy_right_sogou_inc = 2131494613;
    public static final int hotwords_webview_file_upload_hint;
    public static final int hotwords_web_other_file_download_finished;
    public static final int hotwords_permission_title;
    public static final int hotwords_permission_message;
    public static final int hotwords_permission_btn_ok;
    public static final int hotwords_download_title;
    public static final int hotwords_download_file_info;
    /**
     * Three similarly named file-name fields resolve to different values:
     * hotwords_download_file_name is 2131494792, hotwords_dialog_download_file_name is 2131494773
     * and hotwords_download_info_file_name is 2131494796. The file_size fields split the same way:
     * 2131494795, 2131494774 and 2131494797.
     */
    public static final int hotwords_download_file_name = 2131494792;
    public static final int hotwords_download_file_size = 2131494795;
    public static final int hotwords_download_url = 2131494827;
    public static final int hotwords_download_pending;
    public static final int hotwords_download_pending_pause;
    public static final int hotwords_download_success;
    public static final int hotwords_download_failed;
    public static final int hotwords_download_redownload;
    public static final int hotwords_download_movetobookshelf = 2131494801;
    public static final int hotwords_download_remane;
    public static final int hotwords_download_running_paused;
    public static final int hotwords_download_notification_hint_do;
    public static final int hotwords_download_notification_hint_failed;
    public static final int hotwords_download_notification_hint_finish;
    public static final int hotwords_download_notification_hint_newversion;
    public static final int hotwords_download_notification_title_newversion;
    public static final int hotwords_download_device_no_found_msg;
    public static final int hotwords_download_device_no_found_dlg_msg;
    public static final int hotwords_download_sdcard_busy_dlg_msg;
    public static final int hotwords_download_no_sdcard_dlg_msg;
    public static final int hotwords_download_sdcard_busy_dlg_title;
    public static final int hotwords_download_no_sdcard_dlg_title;
    public static final int hotwords_download_connect_error_msg;
    public static final int hotwords_download_connect_error_dlg_msg;
    public static final int hotwords_download_no_space_msg;
    public static final int hotwords_download_no_space_dlg_msg;
    public static final int hotwords_download_file_error_msg;
    public static final int hotwords_download_file_error_dlg_msg;
    public static final int hotwords_download_no_space_dlg_title;
    public static final int hotwords_download_length_required_msg;
    public static final int hotwords_download_length_required_dlg_msg;
    public static final int hotwords_download_unsupport_continue_msg;
    public static final int hotwords_download_network_unavailabe_msg;
    public static final int hotwords_download_location = 2131494800;
    public static final int hotwords_download_unknown_filename;
    public static final int hotwords_download_file_name_illegal_msg;
    public static final int hotwords_download_file_name_lllegal_char_msg;
    public static final int hotwords_file_not_exist_msg;
    public static final int hotwords_download_info_file_name = 2131494796;
    public static final int hotwords_download_info_file_size = 2131494797;
    public static final int hotwords_download_totalbytes_unknow;
    public static final int hotwords_redownlaod_reminder;
    public static final int hotwords_redownlaod_reminder_downloadpage;
    public static final int hotwords_push_notification_hide_downloading;
    public static final int hotwords_push_notification_hide_success;
    public static final int hotwords_push_notification_hide_failure;
    public static final int hotwords_push_notification_hide_pause;
    public static final int hotwords_download_exe_hint;
    public static final int hotwords_download_exe_ok;
    public static final int hotwords_download_exe_cancel;
    public static final int hotwords_download_confirm_dialog_title;
    public static final int hotwords_download_confirm_dialog_ok;
    /**
     * These constants sit among the download blank finals, and the static block fills the values
     * on either side of them (2131494807 for no_space_msg, 2131494810 for notification_hint_do),
     * so 2131494807 to 2131494810 forms an unbroken run.
     */
    public static final int hotwords_download_no_wifi_confirm = 2131494808;
    public static final int hotwords_download_not_remind_anymore = 2131494809;
    public static final int hotwords_mini_splash_text;
    public static final int hotwords_no_match_mime_type;
    public static final int hotwords_resource_sniffer_qvod_prompt_download_app;
    public static final int hotwords_reminder_dialog_ok;
    /**
     * The constant 2131494742 fills the slot between item_dialog_url_label at 2131494741 and
     * select_dialog_root at 2131494743, the latter assigned in the static block.
     */
    public static final int hotwords_cloud_favorite_pc_collection_name = 2131494742;
    public static final int hotwords_x86_system_message;
    public static final int hotwords_webstorage_clear_data_dialog_cancel_button;
    public static final int hotwords_ok;
    /**
     * The constant 2131494750 sits between hotwords_cloud_history_title_older (2131494749) and
     * hotwords_cloud_history_title_today (2131494751), both assigned in the static block.
     */
    public static final int hotwords_cloud_history_title_pc = 2131494750;
    /**
     * From here to the end of the declarations every field is initialized in place, and the values
     * rise with the alphabetical order of the names, from 2131494698 here to 2131494763 for
     * hotwords_delete_all_download_source_file.
     */
    public static final int hotwords_alertex_dlg_btn_cancel_str = 2131494698;
    public static final int hotwords_alertex_dlg_btn_ok_str = 2131494699;
    public static final int hotwords_app_popup_default_btn_cancel = 2131494700;
    public static final int hotwords_app_popup_default_btn_ok = 2131494701;
    public static final int hotwords_app_popup_default_content = 2131494702;
    public static final int hotwords_app_popup_default_title = 2131494703;
    public static final int hotwords_back = 2131494704;
    /**
     * The values 2131494705 to 2131494708, between hotwords_back at 2131494704 and this
     * 2131494709, belong to blank finals set in the static block: bookmark_has_exist, cancel,
     * channel_number and clean_url_his_succcess.
     */
    public static final int hotwords_clear = 2131494709;
    public static final int hotwords_cloud_combine_edit_action_back_open = 2131494714;
    public static final int hotwords_cloud_favorite_action_add_favorite = 2131494717;
    public static final int hotwords_cloud_favorite_action_add_folder = 2131494718;
    public static final int hotwords_cloud_favorite_dialog_location_label = 2131494720;
    public static final int hotwords_cloud_favorite_dialog_title_label = 2131494724;
    public static final int hotwords_cloud_favorite_edit_action_add_quicklaunch = 2131494725;
    public static final int hotwords_cloud_favorite_edit_action_edit = 2131494726;
    public static final int hotwords_cloud_favorite_edit_add_quicklanuch_exist = 2131494727;
    public static final int hotwords_cloud_favorite_folder_dialog_title_hint = 2131494733;
    public static final int hotwords_cloud_favorite_item_dialog_title_hint = 2131494738;
    public static final int hotwords_cloud_favorite_item_dialog_url_hint = 2131494740;
    public static final int hotwords_cloud_favorite_item_dialog_url_label = 2131494741;
    public static final int hotwords_contextmenu_choose = 2131494754;
    public static final int hotwords_contextmenu_choose_all = 2131494755;
    public static final int hotwords_contextmenu_clip = 2131494756;
    public static final int hotwords_contextmenu_copy = 2131494757;
    public static final int hotwords_contextmenu_paste = 2131494758;
    public static final int hotwords_contextmenu_paste_go = 2131494759;
    public static final int hotwords_delete_all_download_source_file = 2131494763;

    static {
        // This block runs once, when the class is initialized, which happens on the first read of
        // a field that was not inlined as a constant; reading a constant field such as
        // hotwords_address_hint does not by itself make this block run.
        hotwords_address_goto = 2131494697;
        hotwords_bookmark_has_exist = 2131494705;
        hotwords_cancel = 2131494706;
        hotwords_channel_number = 2131494707;
        hotwords_clean_url_his_succcess = 2131494708;
        hotwords_cloud_combine_edit_select_num = 2131494715;
        hotwords_cloud_combine_main_title = 2131494716;
        hotwords_cloud_favorite_dialog_delete_selection_info = 2131494719;
        hotwords_cloud_favorite_dialog_positive_button_delete = 2131494721;
        hotwords_cloud_favorite_dialog_positive_button_delete_all = 2131494722;
        hotwords_cloud_favorite_dialog_positive_button_save = 2131494723;
        hotwords_cloud_favorite_folder_dialog_add_title = 2131494728;
        hotwords_cloud_favorite_folder_dialog_delete_selection_description = 2131494729;
        hotwords_cloud_favorite_folder_dialog_edit_title = 2131494730;
        hotwords_cloud_favorite_folder_dialog_empty = 2131494731;
        hotwords_cloud_favorite_folder_dialog_repeat = 2131494732;
        hotwords_cloud_favorite_item_dialog_add_title = 2131494734;
        hotwords_cloud_favorite_item_dialog_edit_title = 2131494735;
        hotwords_cloud_favorite_item_dialog_repeat = 2131494736;
        hotwords_cloud_favorite_item_dialog_title_empty = 2131494737;
        hotwords_cloud_favorite_item_dialog_url_empty = 2131494739;
        hotwords_cloud_favorite_select_dialog_root = 2131494743;
        hotwords_cloud_favorite_select_dialog_title = 2131494744;
        hotwords_cloud_favorite_sync_now = 2131494745;
        hotwords_cloud_favorite_syncing = 2131494746;
        hotwords_cloud_history_dialog_delete_all_info = 2131494747;
        hotwords_cloud_history_dialog_delete_selection_info = 2131494748;
        hotwords_cloud_history_title_older = 2131494749;
        hotwords_cloud_history_title_today = 2131494751;
        hotwords_cloud_history_title_yestoday = 2131494752;
        hotwords_combine_add_bookmark = 2131494753;
        hotwords_copy_text_toast = 2131494760;
        hotwords_delete_all_download_sure = 2131494764;
        hotwords_delete_sure = 2131494765;
        hotwords_dialog_address_clear_positive_button = 2131494766;
        hotwords_dialog_alertex_dlg_btn_cancel_str = 2131494767;
        hotwords_dialog_alertex_dlg_btn_next_str = 2131494768;
        hotwords_dialog_download_clear_all_button = 2131494770;
        hotwords_dialog_download_confirm_dialog_ok = 2131494771;
        hotwords_dialog_download_delete_button = 2131494772;
        hotwords_dialog_download_no_wifi_message = 2131494776;
        hotwords_dialog_download_resume = 2131494777;
        hotwords_dialog_download_totalbytes_unknow = 2131494778;
        // Assignments here follow the alphabetical order of the names, not numeric order, so this
        // one is 2131494576 while its neighbours are 2131494779 and above.
        hotwords_download_already_started_hint = 2131494576;
        hotwords_download_confirm_dialog_ok = 2131494779;
        hotwords_download_confirm_dialog_title = 2131494780;
        hotwords_download_connect_error_dlg_msg = 2131494781;
        hotwords_download_connect_error_msg = 2131494782;
        hotwords_download_device_no_found_dlg_msg = 2131494783;
        hotwords_download_device_no_found_msg = 2131494784;
        hotwords_download_exe_cancel = 2131494785;
        hotwords_download_exe_hint = 2131494786;
        hotwords_download_exe_ok = 2131494787;
        hotwords_download_failed = 2131494788;
        hotwords_download_file_error_dlg_msg = 2131494789;
        hotwords_download_file_error_msg = 2131494790;
        hotwords_download_file_info = 2131494791;
        hotwords_download_file_name_illegal_msg = 2131494793;
        hotwords_download_file_name_lllegal_char_msg = 2131494794;
        hotwords_download_length_required_dlg_msg = 2131494798;
        hotwords_download_length_required_msg = 2131494799;
        hotwords_download_network_unavailabe_msg = 2131494802;
        hotwords_download_no_network_connected_hint = 2131494577;
        hotwords_download_no_sdcard_dlg_msg = 2131494803;
        hotwords_download_no_sdcard_dlg_title = 2131494804;
        hotwords_download_no_space_dlg_msg = 2131494805;
        hotwords_download_no_space_dlg_title = 2131494806;
        hotwords_download_no_space_msg = 2131494807;
        hotwords_download_notification_hint_do = 2131494810;
        hotwords_download_notification_hint_failed = 2131494811;
        hotwords_download_notification_hint_finish = 2131494812;
        hotwords_download_notification_hint_newversion = 2131494813;
        hotwords_download_notification_title_newversion = 2131494814;
        hotwords_download_pending = 2131494815;
        hotwords_download_pending_pause = 2131494816;
        hotwords_download_redownload = 2131494817;
        hotwords_download_remane = 2131494818;
        hotwords_download_running_paused = 2131494819;
        hotwords_download_sdcard_busy_dlg_msg = 2131494820;
        hotwords_download_sdcard_busy_dlg_title = 2131494821;
        hotwords_download_success = 2131494822;
        hotwords_download_title = 2131494823;
        hotwords_download_totalbytes_unknow = 2131494824;
        hotwords_download_unknown_filename = 2131494825;
        hotwords_download_unsupport_continue_msg = 2131494826;
        hotwords_file_not_exist_msg = 2131494828;
        hotwords_menu_add_bookmark = 2131494840;
        hotwords_menu_combine = 2131494841;
        hotwords_menu_download = 2131494842;
        hotwords_menu_home_floating = 2131494843;
        hotwords_menu_quit = 2131494844;
        hotwords_menu_refresh = 2131494845;
        hotwords_menu_setting = 2131494846;
        hotwords_menu_share = 2131494847;
        hotwords_mini_splash_text = 2131494848;
        hotwords_network_fail = 2131494578;
        hotwords_no_match_mime_type = 2131494849;
        // Several ok identifiers hold separate values: hotwords_ok is 2131494851,
        // hotwords_permission_btn_ok is 2131494852 and hotwords_reminder_dialog_ok is 2131494862,
        // besides the constants hotwords_alertex_dlg_btn_ok_str (2131494699) and
        // hotwords_app_popup_default_btn_ok (2131494701).
        hotwords_ok = 2131494851;
        hotwords_permission_btn_ok = 2131494852;
        hotwords_permission_message = 2131494853;
        hotwords_permission_title = 2131494854;
        hotwords_pref2_defaultbrowser_set_dlg_postivebtn = 2131494855;
        hotwords_push_notification_hide_downloading = 2131494856;
        hotwords_push_notification_hide_failure = 2131494857;
        hotwords_push_notification_hide_pause = 2131494858;
        hotwords_push_notification_hide_success = 2131494859;
        hotwords_redownlaod_reminder = 2131494860;
        hotwords_redownlaod_reminder_downloadpage = 2131494861;
        hotwords_reminder_dialog_ok = 2131494862;
        hotwords_resource_sniffer_qvod_prompt_download_app = 2131494863;
        hotwords_search_hint_text = 2131494865;
        hotwords_search_notice_clear_history = 2131494866;
        hotwords_semob_apk_download_downloading = 2131494867;
        hotwords_semob_apk_download_started = 2131494580;
        // This is the only share field that is a blank final, so unlike the other share fields it
        // cannot be used as a switch case label and is read at runtime.
        hotwords_share_mess_failure = 2131494583;
        hotwords_suggest_url_clear_txt = 2131494875;
        hotwords_time_formate_all = 2131494619;
        hotwords_time_formate_only_date = 2131494620;
        hotwords_time_formate_only_time = 2131494621;
        hotwords_titlebar_hint_text = 2131494876;
        hotwords_titlebar_search_label = 2131494878;
        hotwords_upgrade_popup_tip = 2131494883;
        hotwords_web_other_file_download_finished = 2131494585;
        hotwords_webstorage_clear_data_dialog_cancel_button = 2131494886;
        hotwords_webview_file_upload_hint = 2131494586;
        // After this last store every blank final holds its value, and because the block only
        // stores int literals, it cannot make class initialization fail.
        hotwords_x86_system_message = 2131494887;
    }
}
