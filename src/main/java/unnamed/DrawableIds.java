/*
 * Gathers 372 named int constants with no methods, no mutable state and no call order to follow:
 * other code reads a field and passes its value on. Each value is a hexadecimal literal. In
 * declaration order, 368 of them rise by exactly one, from 0x7f020186 at the first field to
 * 0x7f0202f5 at the last. Four fields take values from a higher range, so a value cannot always be
 * found by counting fields. Fields are listed in text order of their names, so numbered names sort
 * as text, not as numbers.
 */
package unnamed;

/**
 * Being final, the class cannot be subclassed to add or hide constants. Every member is static, so
 * callers read the fields through the class name and never need an instance.
 */
public final class DrawableIds {
	 
	 	
	 	
	 	
	 	
	 	
	 	
		/**
		 * First value of the consecutive run. A run field's value is 0x7f020186 plus the number of
		 * run fields declared above it. For example, hotwords_actionbar_delete has two such fields
		 * above it, so its value is 0x7f020186 + 2 = 0x7f020188. Four fields with values outside
		 * the run are left out of that count: hotwords_selected_darken,
		 * hotwords_setting_item_pressed, hotwords_transparent and white_bg.
		 */
		public static final int hotwords_actionbar_cancel = 0x7f020186;
 
 		/**
 		 * Each field is static final with a constant initializer, so it is a compile-time
 		 * constant, and the compiler copies its number into every class that reads it. If a value
 		 * here changes, every class that uses it must be recompiled, or it keeps the old number.
 		 */
 		public static final int hotwords_actionbar_cancel_pressed = 0x7f020187;
 
 		/**
 		 * As compile-time constants, these fields can serve as case labels in a switch. If two
 		 * fields shared a value, using both as labels in one switch would not compile, so a new
 		 * field needs a value not already used here.
 		 */
 		public static final int hotwords_actionbar_delete = 0x7f020188;
 
 		public static final int hotwords_actionbar_delete_pressed = 0x7f020189;
 
 		/**
 		 * Every value is a positive int. The largest, 0x7f0205f4, is below Integer.MAX_VALUE
 		 * (0x7fffffff), so a check such as value > 0 holds for each field.
 		 */
 		public static final int hotwords_actionbar_home_up_bg = 0x7f02018a;
 
 		public static final int hotwords_actionbar_overflow = 0x7f02018b;
 
 		public static final int hotwords_actionbar_overflow_bkg = 0x7f02018c;
 
 		public static final int hotwords_actionbar_overflow_btn_bg = 0x7f02018d;
 
 		/**
 		 * Text order puts _bkg and _btn_bg between hotwords_actionbar_overflow and this field, so
 		 * this value is 0x7f02018b + 3, not + 1. In general, a _pressed field cannot be found by
 		 * adding one to its base field.
 		 */
 		public static final int hotwords_actionbar_overflow_pressed = 0x7f02018e;
 
 		public static final int hotwords_actionbar_searchview_bg = 0x7f02018f;
 
 		public static final int hotwords_actionbar_up_icon = 0x7f020190;
 
 		public static final int hotwords_actionbar_up_icon_pressed = 0x7f020191;
 
 		public static final int hotwords_address_web = 0x7f020192;
 
 		public static final int hotwords_alertex_dlg_background = 0x7f020193;
 
 		public static final int hotwords_app_popup_close_button = 0x7f020194;
 
 		public static final int hotwords_app_popup_positive_btn_selector = 0x7f020195;
 
 		public static final int hotwords_app_popup_setting = 0x7f020196;
 
 		public static final int hotwords_app_popup_shape_dialog_background = 0x7f020197;
 
 		public static final int hotwords_app_popup_shape_positive_btn_normal = 0x7f020198;
 
 		public static final int hotwords_app_popup_shape_positive_btn_pressed = 0x7f020199;
 
 		public static final int hotwords_app_popup_title_divider = 0x7f02019a;
 
		public static final int hotwords_btn_pref2_selector = 0x7f02019b;
 
 		public static final int hotwords_budebukan_logo_icon = 0x7f02019c;
 
 		public static final int hotwords_budebukan_logo_small = 0x7f02019d;
 
 		public static final int hotwords_budebukan_tran_logo_small = 0x7f02019e;
 
 		public static final int hotwords_button_cancel_selected = 0x7f02019f;
 
 		public static final int hotwords_button_cancel_unselect = 0x7f0201a0;
 
 		public static final int hotwords_button_share_selected = 0x7f0201a1;
 
 		public static final int hotwords_button_share_unselect = 0x7f0201a2;
 
 		public static final int hotwords_checkbox_checked = 0x7f0201a3;
 
 		public static final int hotwords_checkbox_selector = 0x7f0201a4;
 
 		public static final int hotwords_checkbox_unchecked = 0x7f0201a5;
 
 		public static final int hotwords_clip_board_floating_bg = 0x7f0201a6;
 
 		public static final int hotwords_clipboard_open_url_logo = 0x7f0201a7;
 
 		public static final int hotwords_clipboard_search_content_logo = 0x7f0201a8;
 
 		public static final int hotwords_cloud_actionbar_delete = 0x7f0201a9;
 
 		/**
 		 * The base, _normal and _pressed fields of this delete group are consecutive: 0x7f0201a9,
 		 * 0x7f0201aa, 0x7f0201ab. Each sits one above the field before it.
 		 */
 		public static final int hotwords_cloud_actionbar_delete_normal = 0x7f0201aa;
 
 		public static final int hotwords_cloud_actionbar_delete_pressed = 0x7f0201ab;
 
 		public static final int hotwords_cloud_combine_item_bg = 0x7f0201ac;
 
 		public static final int hotwords_cloud_favorite_empty = 0x7f0201ad;
 
 		public static final int hotwords_cloud_favorite_item_dir_pc = 0x7f0201ae;
 
 		public static final int hotwords_cloud_history_empty = 0x7f0201af;
 
 		public static final int hotwords_cloud_list_item_dragview = 0x7f0201b0;
 
 		public static final int hotwords_context_actionbar_cancel_bg = 0x7f0201b1;
 
 		public static final int hotwords_contextmenu_bg = 0x7f0201b2;
 
 		public static final int hotwords_contextmenu_item_selector = 0x7f0201b3;
 
 		public static final int hotwords_copyright_icon = 0x7f0201b4;
 
 		public static final int hotwords_custom_big_image_setting = 0x7f0201b5;
 
 		public static final int hotwords_custom_big_image_tran_setting = 0x7f0201b6;
 
 		public static final int hotwords_custom_notification_setting = 0x7f0201b7;
 
 		public static final int hotwords_custom_upgrade_four_normal = 0x7f0201b8;
 
 		public static final int hotwords_custom_upgrade_four_pressed = 0x7f0201b9;
 
 		public static final int hotwords_custom_upgrade_four_tran_normal = 0x7f0201ba;
 
 		public static final int hotwords_custom_upgrade_four_tran_pressed = 0x7f0201bb;
 
 		/**
 		 * The _four_ fields (0x7f0201b8 to 0x7f0201bb) come before this plain _normal field, and
 		 * the _three_, _tran_ and _two_ fields come after it. Values follow the text order of the
 		 * number words, not their numeric order.
 		 */
 		public static final int hotwords_custom_upgrade_normal = 0x7f0201bc;
 
 		public static final int hotwords_custom_upgrade_pressed = 0x7f0201bd;
 
 		public static final int hotwords_custom_upgrade_three_normal = 0x7f0201be;
 
 		public static final int hotwords_custom_upgrade_three_pressed = 0x7f0201bf;
 
 		public static final int hotwords_custom_upgrade_three_tran_normal = 0x7f0201c0;
 
 		public static final int hotwords_custom_upgrade_three_tran_pressed = 0x7f0201c1;
 
 		public static final int hotwords_custom_upgrade_tran_normal = 0x7f0201c2;
 
 		public static final int hotwords_custom_upgrade_tran_pressed = 0x7f0201c3;
 
 		public static final int hotwords_custom_upgrade_two_normal = 0x7f0201c4;
 
 		public static final int hotwords_custom_upgrade_two_pressed = 0x7f0201c5;
 
 		public static final int hotwords_custom_upgrade_two_tran_normal = 0x7f0201c6;
 
 		public static final int hotwords_custom_upgrade_two_tran_pressed = 0x7f0201c7;
 
 		/**
 		 * The eight selector fields from here to 0x7f0201cf are consecutive and follow the same
 		 * text order as the upgrade fields above: four, plain, three, tran, two.
 		 */
 		public static final int hotwords_custom_version_upgrade_button_four_selector = 0x7f0201c8;
 
 		public static final int hotwords_custom_version_upgrade_button_four_tran_selector = 0x7f0201c9;
 
 		public static final int hotwords_custom_version_upgrade_button_selector = 0x7f0201ca;
 
 		public static final int hotwords_custom_version_upgrade_button_three_selector = 0x7f0201cb;
 
 		public static final int hotwords_custom_version_upgrade_button_three_tran_selector = 0x7f0201cc;
 
 		public static final int hotwords_custom_version_upgrade_button_tran_selector = 0x7f0201cd;
 
 		public static final int hotwords_custom_version_upgrade_button_two_selector = 0x7f0201ce;
 
 		public static final int hotwords_custom_version_upgrade_button_two_tran_selector = 0x7f0201cf;
 
 		public static final int hotwords_default_net_icon = 0x7f0201d0;
 
 		public static final int hotwords_default_search_icon = 0x7f0201d1;
 
 		public static final int hotwords_del_selector = 0x7f0201d2;
 
 		public static final int hotwords_dialog_button_bg_selector = 0x7f0201d3;
 
 		public static final int hotwords_dialog_edittext_background = 0x7f0201d4;
 
 		public static final int hotwords_dialog_folder_icon = 0x7f0201d5;
 
 		public static final int hotwords_dialog_item_divider = 0x7f0201d6;
 
 		public static final int hotwords_dialog_title_divider = 0x7f0201d7;
 
 		public static final int hotwords_dialog_vertical_divider = 0x7f0201d8;
 
 		public static final int hotwords_display_back_normal = 0x7f0201d9;
 
 		public static final int hotwords_display_back_pressed = 0x7f0201da;
 
 		/**
 		 * With _normal at 0x7f0201d9 and _pressed at 0x7f0201da, this selector is two above
 		 * _normal. That works only because no other name sorts between these three fields.
 		 */
 		public static final int hotwords_display_back_selector = 0x7f0201db;
 
 		public static final int hotwords_download_enter_finish = 0x7f0201dc;
 
 		/**
 		 * The underscore in _fail and _normal sorts after the bare name but before _press, so the
 		 * finish group runs finish, _fail, _normal, _press, 0x7f0201dc to 0x7f0201df.
 		 */
 		public static final int hotwords_download_enter_finish_fail = 0x7f0201dd;
 
 		public static final int hotwords_download_enter_finish_normal = 0x7f0201de;
 
 		public static final int hotwords_download_enter_finish_press = 0x7f0201df;
 
 		public static final int hotwords_download_enter_frameshow = 0x7f0201e0;
 
 		public static final int hotwords_download_enter_start = 0x7f0201e1;
 
 		public static final int hotwords_download_enter_start_normal = 0x7f0201e2;
 
 		/**
 		 * Suffixes _01 to _16 are zero-padded, so text order matches number order. Suffix k has
 		 * the value of hotwords_download_enter_start_normal (0x7f0201e2) plus k. For example, _05
 		 * = 0x7f0201e2 + 5 = 0x7f0201e7, and _16 = 0x7f0201f2.
 		 */
 		public static final int hotwords_download_enter_start_normal_01 = 0x7f0201e3;
 
 		public static final int hotwords_download_enter_start_normal_02 = 0x7f0201e4;
 
 		public static final int hotwords_download_enter_start_normal_03 = 0x7f0201e5;
 
 		public static final int hotwords_download_enter_start_normal_04 = 0x7f0201e6;
 
 		public static final int hotwords_download_enter_start_normal_05 = 0x7f0201e7;
 
 		public static final int hotwords_download_enter_start_normal_06 = 0x7f0201e8;
 
 		public static final int hotwords_download_enter_start_normal_07 = 0x7f0201e9;
 
 		public static final int hotwords_download_enter_start_normal_08 = 0x7f0201ea;
 
 		public static final int hotwords_download_enter_start_normal_09 = 0x7f0201eb;
 
 		public static final int hotwords_download_enter_start_normal_10 = 0x7f0201ec;
 
 		public static final int hotwords_download_enter_start_normal_11 = 0x7f0201ed;
 
 		public static final int hotwords_download_enter_start_normal_12 = 0x7f0201ee;
 
 		public static final int hotwords_download_enter_start_normal_13 = 0x7f0201ef;
 
 		public static final int hotwords_download_enter_start_normal_14 = 0x7f0201f0;
 
 		public static final int hotwords_download_enter_start_normal_15 = 0x7f0201f1;
 
 		public static final int hotwords_download_enter_start_normal_16 = 0x7f0201f2;
 
 		/**
 		 * Comes right after the last padded frame: 0x7f0201f2 + 1 = 0x7f0201f3. Adding a
 		 * seventeenth frame would shift this value and every later value in the run.
 		 */
 		public static final int hotwords_download_enter_start_press = 0x7f0201f3;
 
 		public static final int hotwords_download_finish_fail_normal = 0x7f0201f4;
 
 		public static final int hotwords_download_finish_fail_press = 0x7f0201f5;
 
 		public static final int hotwords_download_item_bg = 0x7f0201f6;
 
 		public static final int hotwords_download_item_bg_contextmode = 0x7f0201f7;
 
 		public static final int hotwords_download_item_bg_contextmode_press = 0x7f0201f8;
 
 		public static final int hotwords_download_item_bg_press = 0x7f0201f9;
 
 		public static final int hotwords_download_notification_progress_style = 0x7f0201fa;
 
 		/**
 		 * The pause variant is one above the plain progress style field, because its name extends
 		 * that name with _pause.
 		 */
 		public static final int hotwords_download_notification_progress_style_pause = 0x7f0201fb;
 
 		public static final int hotwords_download_page_empty = 0x7f0201fc;
 
 		public static final int hotwords_download_pause = 0x7f0201fd;
 
 		public static final int hotwords_download_pause_normal = 0x7f0201fe;
 
 		public static final int hotwords_download_pause_pressed = 0x7f0201ff;
 
 		/**
 		 * The pause and start groups have the same three suffixes in the same order, with nothing
 		 * between them. So each start field is its matching pause field plus 3: 0x7f0201fd + 3 =
 		 * 0x7f020200, and _pressed 0x7f0201ff + 3 = 0x7f020202.
 		 */
 		public static final int hotwords_download_start = 0x7f020200;
 
 		public static final int hotwords_download_start_normal = 0x7f020201;
 
 		public static final int hotwords_download_start_pressed = 0x7f020202;
 
 		public static final int hotwords_edittext_bg_shape_focus = 0x7f020203;
 
 		public static final int hotwords_edittext_bg_shape_normal = 0x7f020204;
 
 		public static final int hotwords_edittext_cursor = 0x7f020205;
 
 		/**
 		 * The seven file_browse_end fields run without a gap from 0x7f020206 to 0x7f02020c.
 		 * hotwords_file_browse_up_lever follows at 0x7f02020d, so a range test meant for these
 		 * seven must stop at 0x7f02020c.
 		 */
 		public static final int hotwords_file_browse_end_apk = 0x7f020206;
 
 		public static final int hotwords_file_browse_end_audio = 0x7f020207;
 
 		public static final int hotwords_file_browse_end_doc = 0x7f020208;
 
 		public static final int hotwords_file_browse_end_image = 0x7f020209;
 
 		public static final int hotwords_file_browse_end_others = 0x7f02020a;
 
 		public static final int hotwords_file_browse_end_package = 0x7f02020b;
 
 		public static final int hotwords_file_browse_end_video = 0x7f02020c;
 
 		public static final int hotwords_file_browse_up_lever = 0x7f02020d;
 
 		public static final int hotwords_fixed_notification_left_icon = 0x7f02020e;
 
 		public static final int hotwords_fixed_notification_logo_small = 0x7f02020f;
 
 		public static final int hotwords_fixed_notification_right_icon = 0x7f020210;
 
 		public static final int hotwords_fixed_notification_right_icon_press = 0x7f020211;
 
 		/**
 		 * This selector is two above its _right_icon_press partner at 0x7f020211, and both follow
 		 * the plain right_icon at 0x7f020210. The left icon and small logo fields sort before all
 		 * three.
 		 */
 		public static final int hotwords_fixed_notification_right_icon_selector = 0x7f020212;
 
 		public static final int hotwords_fixed_notification_setting_icon = 0x7f020213;
 
 		public static final int hotwords_floating_window_icon_long_touch = 0x7f020214;
 
 		public static final int hotwords_floating_window_icon_normal = 0x7f020215;
 
 		public static final int hotwords_floating_window_icon_press = 0x7f020216;
 
 		public static final int hotwords_folder_icon = 0x7f020217;
 
 		public static final int hotwords_global_scrollbar = 0x7f020218;
 
 		public static final int hotwords_history_divider_color = 0x7f020219;
 
 		public static final int hotwords_history_right_cursor = 0x7f02021a;
 
 		public static final int hotwords_home_floating_menu_normal = 0x7f02021b;
 
 		public static final int hotwords_home_floating_menu_press = 0x7f02021c;
 
 		public static final int hotwords_home_floating_tip_bg = 0x7f02021d;
 
 		public static final int hotwords_home_floating_tip_close = 0x7f02021e;
 
 		public static final int hotwords_home_floating_tip_setting_normal = 0x7f02021f;
 
 		public static final int hotwords_home_floating_tip_setting_press = 0x7f020220;
 
 		public static final int hotwords_home_floating_tip_setting_selector = 0x7f020221;
 
 		public static final int hotwords_home_lingxi_search_icon = 0x7f020222;
 
 		public static final int hotwords_home_novel_search_icon = 0x7f020223;
 
 		public static final int hotwords_hongren_menu_share = 0x7f020224;
 
 		/**
 		 * The clear, refresh and stop groups share the same suffixes. The step from clear to
 		 * refresh is 4 (0x7f020225 to 0x7f020229), because hotwords_ic_launcher_drm_file sorts
 		 * between those groups. The step from refresh to stop is 3 (0x7f020229 to 0x7f02022c).
 		 */
 		public static final int hotwords_ic_clear_for_url_edit = 0x7f020225;
 
 		public static final int hotwords_ic_clear_for_url_edit_normal = 0x7f020226;
 
 		public static final int hotwords_ic_clear_for_url_edit_pressed = 0x7f020227;
 
 		public static final int hotwords_ic_launcher_drm_file = 0x7f020228;
 
 		public static final int hotwords_ic_refresh_for_url_edit = 0x7f020229;
 
 		public static final int hotwords_ic_refresh_for_url_edit_normal = 0x7f02022a;
 
 		public static final int hotwords_ic_refresh_for_url_edit_pressed = 0x7f02022b;
 
 		public static final int hotwords_ic_stop_for_url_edit = 0x7f02022c;
 
 		public static final int hotwords_ic_stop_for_url_edit_normal = 0x7f02022d;
 
 		public static final int hotwords_ic_stop_for_url_edit_pressed = 0x7f02022e;
 
 		public static final int hotwords_icon_listgroup_expanded = 0x7f02022f;
 
 		public static final int hotwords_icon_listgroup_hided = 0x7f020230;
 
 		public static final int hotwords_input_assist_bg = 0x7f020231;
 
 		public static final int hotwords_input_assist_button_selected = 0x7f020232;
 
 		public static final int hotwords_input_assist_button_selector = 0x7f020233;
 
 		public static final int hotwords_input_assist_divider = 0x7f020234;
 
 		public static final int hotwords_issue_mini_tip_bg = 0x7f020235;
 
 		public static final int hotwords_issue_mini_tip_close = 0x7f020236;
 
 		public static final int hotwords_listitem_selector = 0x7f020237;
 
 		public static final int hotwords_menu_add_bookmark = 0x7f020238;
 
 		public static final int hotwords_menu_add_bookmark_disable = 0x7f020239;
 
 		public static final int hotwords_menu_add_bookmark_pressed = 0x7f02023a;
 
 		public static final int hotwords_menu_combine = 0x7f02023b;
 
 		public static final int hotwords_menu_combine_pressed = 0x7f02023c;
 
 		public static final int hotwords_menu_download = 0x7f02023d;
 
 		public static final int hotwords_menu_download_pressed = 0x7f02023e;
 
 		public static final int hotwords_menu_gridview_item_bg = 0x7f02023f;
 
 		public static final int hotwords_menu_gridview_item_press = 0x7f020240;
 
 		/**
 		 * The nine menu_item fields from here to 0x7f020249 are consecutive.
 		 * hotwords_menu_item_refresh_bg sits before its selector, so the refresh selector is
 		 * 0x7f020249, not 0x7f020248.
 		 */
 		public static final int hotwords_menu_item_bookmark_add_selector = 0x7f020241;
 
 		public static final int hotwords_menu_item_bookmark_operate_selector = 0x7f020242;
 
 		public static final int hotwords_menu_item_combine_selector = 0x7f020243;
 
 		public static final int hotwords_menu_item_download_selector = 0x7f020244;
 
 		public static final int hotwords_menu_item_home_floating_selector = 0x7f020245;
 
 		public static final int hotwords_menu_item_login_selector = 0x7f020246;
 
 		public static final int hotwords_menu_item_quit_selector = 0x7f020247;
 
 		public static final int hotwords_menu_item_refresh_bg = 0x7f020248;
 
 		public static final int hotwords_menu_item_refresh_selector = 0x7f020249;
 
 		public static final int hotwords_menu_item_setting_selector = 0x7f02024a;
 
 		public static final int hotwords_menu_item_textcolor_selector = 0x7f02024b;
 
 		public static final int hotwords_menu_login_normal = 0x7f02024c;
 
 		public static final int hotwords_menu_login_press = 0x7f02024d;
 
 		public static final int hotwords_menu_quit = 0x7f02024e;
 
 		public static final int hotwords_menu_quit_pressed = 0x7f02024f;
 
 		public static final int hotwords_menu_refresh_disable = 0x7f020250;
 
 		public static final int hotwords_menu_refresh_normal = 0x7f020251;
 
 		public static final int hotwords_menu_refresh_pressed = 0x7f020252;
 
 		public static final int hotwords_menu_setting = 0x7f020253;
 
 		public static final int hotwords_menu_setting_pressed = 0x7f020254;
 
 		public static final int hotwords_mini_big_image_push_left_logo = 0x7f020255;
 
 		public static final int hotwords_mini_browser_default = 0x7f020256;
 
 		public static final int hotwords_mini_flash_bg = 0x7f020257;
 
 		public static final int hotwords_mini_flash_icon_logo = 0x7f020258;
 
 		public static final int hotwords_mini_flash_move_bg = 0x7f020259;
 
 		public static final int hotwords_mini_flash_move_icon = 0x7f02025a;
 
 		public static final int hotwords_mini_sogou_browser_logo_icon = 0x7f02025b;
 
 		public static final int hotwords_mini_sogou_browser_logo_small = 0x7f02025c;
 
 		public static final int hotwords_mini_splash_font = 0x7f02025d;
 
 		public static final int hotwords_mini_splash_logo = 0x7f02025e;
 
 		/**
 		 * These suffixes are not zero-padded, so text order runs 1, 10, 11 … 16, 2, 3 … 9. Suffix
 		 * 1 is 0x7f02025f, but suffix 2 is 0x7f020267, eight places later. Adding k - 1 to this
 		 * value gives _10 for k = 2, not _2.
 		 */
 		public static final int hotwords_mini_upgrade_1 = 0x7f02025f;
 
 		/**
 		 * For suffixes 10 to 16 the value is 0x7f020256 + k. For example, _10 = 0x7f020256 + 10 =
 		 * 0x7f020260, and _16 = 0x7f020266.
 		 */
 		public static final int hotwords_mini_upgrade_10 = 0x7f020260;
 
 		public static final int hotwords_mini_upgrade_11 = 0x7f020261;
 
 		public static final int hotwords_mini_upgrade_12 = 0x7f020262;
 
 		public static final int hotwords_mini_upgrade_13 = 0x7f020263;
 
 		public static final int hotwords_mini_upgrade_14 = 0x7f020264;
 
 		public static final int hotwords_mini_upgrade_15 = 0x7f020265;
 
 		public static final int hotwords_mini_upgrade_16 = 0x7f020266;
 
 		/**
 		 * For suffixes 2 to 9 the value is 0x7f020265 + k. For example, _2 = 0x7f020267, and _9 =
 		 * 0x7f02026e, the last of the group.
 		 */
 		public static final int hotwords_mini_upgrade_2 = 0x7f020267;
 
 		public static final int hotwords_mini_upgrade_3 = 0x7f020268;
 
 		public static final int hotwords_mini_upgrade_4 = 0x7f020269;
 
 		public static final int hotwords_mini_upgrade_5 = 0x7f02026a;
 
 		public static final int hotwords_mini_upgrade_6 = 0x7f02026b;
 
 		public static final int hotwords_mini_upgrade_7 = 0x7f02026c;
 
 		public static final int hotwords_mini_upgrade_8 = 0x7f02026d;
 
 		public static final int hotwords_mini_upgrade_9 = 0x7f02026e;
 
 		public static final int hotwords_mini_webview_close_normal = 0x7f02026f;
 
 		public static final int hotwords_mini_webview_close_pressed = 0x7f020270;
 
 		public static final int hotwords_mini_webview_close_selector = 0x7f020271;
 
 		public static final int hotwords_mini_webview_round_corner_background = 0x7f020272;
 
 		public static final int hotwords_normal_popup_background = 0x7f020273;
 
 		public static final int hotwords_notification_small_icon_download_completed = 0x7f020274;
 
 		public static final int hotwords_notification_small_icon_download_failed = 0x7f020275;
 
 		/**
 		 * Here the downloading field comes last. After the shared download, its i sorts after the
 		 * underscore that begins _completed and _failed. This order differs from the push groups
 		 * below, where downloading comes before failed.
 		 */
 		public static final int hotwords_notification_small_icon_downloading = 0x7f020276;
 
 		public static final int hotwords_offline_head_arrow = 0x7f020277;
 
 		public static final int hotwords_pop_background = 0x7f020278;
 
 		public static final int hotwords_popup_auto_button_bg = 0x7f020279;
 
 		public static final int hotwords_popup_expand_button_bg = 0x7f02027a;
 
 		public static final int hotwords_popup_expand_button_bg_press = 0x7f02027b;
 
 		public static final int hotwords_popup_expand_logo = 0x7f02027c;
 
 		public static final int hotwords_processbar = 0x7f02027d;
 
 		public static final int hotwords_progress_bar = 0x7f02027e;
 
 		public static final int hotwords_promote_semob_popup_background = 0x7f02027f;
 
 		public static final int hotwords_promote_tip_background = 0x7f020280;
 
 		public static final int hotwords_promote_tip_ok_button_selector = 0x7f020281;
 
 		public static final int hotwords_push = 0x7f020282;
 
 		public static final int hotwords_push_big_image_notification_bg = 0x7f020283;
 
 		public static final int hotwords_push_big_image_setting = 0x7f020284;
 
 		public static final int hotwords_push_big_image_tran_setting = 0x7f020285;
 
 		public static final int hotwords_push_notification_appicon_completed = 0x7f020286;
 
 		public static final int hotwords_push_notification_appicon_downloading = 0x7f020287;
 
 		public static final int hotwords_push_notification_appicon_failed = 0x7f020288;
 
 		public static final int hotwords_push_notification_appicon_pause = 0x7f020289;
 
 		public static final int hotwords_push_notification_black_settings = 0x7f02028a;
 
 		/**
 		 * The icon group is the appicon group plus 5, matched by suffix: completed 0x7f020286 + 5
 		 * = 0x7f02028b. The gap is 5 because four appicon fields and
 		 * hotwords_push_notification_black_settings come in between.
 		 */
 		public static final int hotwords_push_notification_icon_completed = 0x7f02028b;
 
 		public static final int hotwords_push_notification_icon_downloading = 0x7f02028c;
 
 		public static final int hotwords_push_notification_icon_failed = 0x7f02028d;
 
 		public static final int hotwords_push_notification_icon_pause = 0x7f02028e;
 
 		public static final int hotwords_push_notification_progress_style = 0x7f02028f;
 
 		public static final int hotwords_push_notification_settings = 0x7f020290;
 
 		public static final int hotwords_quicklaunch_default = 0x7f020291;
 
 		public static final int hotwords_quicklaunch_shortcut_cover = 0x7f020292;
 
 		public static final int hotwords_radio_checked_icon = 0x7f020293;
 
 		public static final int hotwords_radiobtn_selector = 0x7f020294;
 
 		public static final int hotwords_resource_sniffer_download_button = 0x7f020295;
 
 		public static final int hotwords_resource_sniffer_download_button_normal = 0x7f020296;
 
 		public static final int hotwords_resource_sniffer_download_button_pressed = 0x7f020297;
 
 		public static final int hotwords_right_arrow = 0x7f020298;
 
 		public static final int hotwords_search_history = 0x7f020299;
 
 		public static final int hotwords_search_suggest = 0x7f02029a;
 
 		public static final int hotwords_search_url = 0x7f02029b;
 
 		public static final int hotwords_select = 0x7f02029c;
 
 		/**
 		 * Outside the run. 0x7f0205f2 is 0x356 above the previous field's 0x7f02029c, and the next
 		 * field resumes the run at 0x7f02029d. Together with the fields at 0x7f0205f3 and
 		 * 0x7f0205f4, it forms a separate block of three consecutive values.
 		 */
 		public static final int hotwords_selected_darken = 0x7f0205f2;
 
 		public static final int hotwords_selection_pop_bg = 0x7f02029d;
 
 		public static final int hotwords_setting_item_bg = 0x7f02029e;
 
 		/**
 		 * Second field of the higher block, one above hotwords_selected_darken. Its neighbours,
 		 * 0x7f02029e and 0x7f02029f, are consecutive with each other, so a range test from
 		 * 0x7f020186 to 0x7f0202f5 leaves this field out.
 		 */
 		public static final int hotwords_setting_item_pressed = 0x7f0205f3;
 
 		public static final int hotwords_setting_item_selector = 0x7f02029f;
 
 		public static final int hotwords_setting_logo = 0x7f0202a0;
 
 		public static final int hotwords_shape_list_item_divider_select_dialog = 0x7f0202a1;
 
 		public static final int hotwords_shape_listitem_all_round_normal = 0x7f0202a2;
 
 		public static final int hotwords_shape_listitem_all_round_pressed = 0x7f0202a3;
 
 		public static final int hotwords_shape_suggest_listitem_divider = 0x7f0202a4;
 
 		public static final int hotwords_shape_tip_ok_button_normal = 0x7f0202a5;
 
 		public static final int hotwords_shape_tip_ok_button_pressed = 0x7f0202a6;
 
 		public static final int hotwords_shortcut_tip_close_button = 0x7f0202a7;
 
 		public static final int hotwords_skin_0 = 0x7f0202a8;
 
 		public static final int hotwords_skin_0_titlebar = 0x7f0202a9;
 
 		public static final int hotwords_sogou_input_logo_large = 0x7f0202aa;
 
 		public static final int hotwords_sogou_input_logo_small = 0x7f0202ab;
 
 		public static final int hotwords_sogou_search_logo_icon = 0x7f0202ac;
 
 		public static final int hotwords_sogou_search_logo_small = 0x7f0202ad;
 
 		public static final int hotwords_sogou_search_tran_logo_small = 0x7f0202ae;
 
 		public static final int hotwords_sohu_news_logo_icon = 0x7f0202af;
 
 		public static final int hotwords_sohu_news_logo_small = 0x7f0202b0;
 
 		public static final int hotwords_sohu_news_tran_logo_small = 0x7f0202b1;
 
 		public static final int hotwords_switch_bg_off = 0x7f0202b2;
 
 		public static final int hotwords_switch_bg_on = 0x7f0202b3;
 
 		public static final int hotwords_switch_thumb = 0x7f0202b4;
 
 		public static final int hotwords_system_menu_bg = 0x7f0202b5;
 
 		public static final int hotwords_tencent_logo_icon = 0x7f0202b6;
 
 		public static final int hotwords_tencent_logo_small = 0x7f0202b7;
 
 		public static final int hotwords_tencent_tran_logo_small = 0x7f0202b8;
 
 		public static final int hotwords_toolbar_back_disable = 0x7f0202b9;
 
 		/**
 		 * The back and forward groups share the suffixes disable, do, normal, selector in the same
 		 * order. Only hotwords_toolbar_bkg lies between them, so each forward field is its back
 		 * partner plus 5: 0x7f0202b9 + 5 = 0x7f0202be.
 		 */
 		public static final int hotwords_toolbar_back_do = 0x7f0202ba;
 
 		public static final int hotwords_toolbar_back_normal = 0x7f0202bb;
 
 		public static final int hotwords_toolbar_back_selector = 0x7f0202bc;
 
 		public static final int hotwords_toolbar_bkg = 0x7f0202bd;
 
 		public static final int hotwords_toolbar_forward_disable = 0x7f0202be;
 
 		public static final int hotwords_toolbar_forward_do = 0x7f0202bf;
 
 		public static final int hotwords_toolbar_forward_normal = 0x7f0202c0;
 
 		public static final int hotwords_toolbar_forward_selector = 0x7f0202c1;
 
 		public static final int hotwords_toolbar_home_normal = 0x7f0202c2;
 
 		public static final int hotwords_toolbar_home_pressed = 0x7f0202c3;
 
 		public static final int hotwords_toolbar_home_selector = 0x7f0202c4;
 
 		public static final int hotwords_toolbar_hongren_close_normal = 0x7f0202c5;
 
 		/**
 		 * The close and menu groups here are each base, _pressed, _selector in that order. Each
 		 * menu field is its close partner plus 3: 0x7f0202c5 + 3 = 0x7f0202c8.
 		 */
 		public static final int hotwords_toolbar_hongren_close_pressed = 0x7f0202c6;
 
 		public static final int hotwords_toolbar_hongren_close_selector = 0x7f0202c7;
 
 		public static final int hotwords_toolbar_hongren_menu_normal = 0x7f0202c8;
 
 		public static final int hotwords_toolbar_hongren_menu_pressed = 0x7f0202c9;
 
 		public static final int hotwords_toolbar_hongren_menu_selector = 0x7f0202ca;
 
 		public static final int hotwords_toolbar_hongren_share = 0x7f0202cb;
 
 		public static final int hotwords_toolbar_menu_bg = 0x7f0202cc;
 
 		public static final int hotwords_toolbar_menu_item_normal = 0x7f0202cd;
 
 		public static final int hotwords_toolbar_menu_item_pressed = 0x7f0202ce;
 
 		public static final int hotwords_toolbar_menu_item_selector = 0x7f0202cf;
 
 		public static final int hotwords_toolbar_menu_normal = 0x7f0202d0;
 
 		public static final int hotwords_toolbar_menu_pressed = 0x7f0202d1;
 
 		public static final int hotwords_toolbar_menu_selector = 0x7f0202d2;
 
 		public static final int hotwords_toolbar_refresh_do = 0x7f0202d3;
 
 		public static final int hotwords_toolbar_refresh_normal = 0x7f0202d4;
 
 		public static final int hotwords_toolbar_refresh_selector = 0x7f0202d5;
 
 		/**
 		 * The setting pair has no selector of its own, so the share group starts right after it at
 		 * 0x7f0202d8. Code that expects a _selector after every _pressed pair would read the wrong
 		 * field here.
 		 */
 		public static final int hotwords_toolbar_setting_normal = 0x7f0202d6;
 
 		public static final int hotwords_toolbar_setting_pressed = 0x7f0202d7;
 
 		public static final int hotwords_toolbar_share_normal = 0x7f0202d8;
 
 		public static final int hotwords_toolbar_share_pressed = 0x7f0202d9;
 
 		public static final int hotwords_toolbar_share_selector = 0x7f0202da;
 
 		public static final int hotwords_toolbar_sogou_browser_normal = 0x7f0202db;
 
 		public static final int hotwords_toolbar_sogou_browser_pressed = 0x7f0202dc;
 
 		public static final int hotwords_toolbar_sogou_browser_selector = 0x7f0202dd;
 
 		public static final int hotwords_toolbar_speed_disable = 0x7f0202de;
 
 		public static final int hotwords_toolbar_speed_normal = 0x7f0202df;
 
 		public static final int hotwords_toolbar_speed_pressed = 0x7f0202e0;
 
 		/**
 		 * This selector name drops the _speed_ stem for _speedup_, yet it sorts after
 		 * _speed_pressed and stays consecutive with it: 0x7f0202e0 + 1 = 0x7f0202e1.
 		 */
 		public static final int hotwords_toolbar_speedup_selector = 0x7f0202e1;
 
 		public static final int hotwords_toolbar_upgrade_normal = 0x7f0202e2;
 
 		public static final int hotwords_toolbar_upgrade_pressed = 0x7f0202e3;
 
 		public static final int hotwords_toolbar_upgrade_selector = 0x7f0202e4;
 
 		public static final int hotwords_toolbar_upgrade_sign = 0x7f0202e5;
 
 		public static final int hotwords_toolbar_upgrade_version_logo = 0x7f0202e6;
 
 		/**
 		 * Last field of the higher block, at 0x7f0205f4. The fields just before and after it hold
 		 * 0x7f0202e6 and 0x7f0202e7, so the run continues across it without a gap.
 		 */
 		public static final int hotwords_transparent = 0x7f0205f4;
 
 		public static final int hotwords_transparent_bg = 0x7f0202e7;
 
 		public static final int hotwords_transparent_logo_small = 0x7f0202e8;
 
 		public static final int hotwords_transparent_one_pixel = 0x7f0202e9;
 
 		public static final int hotwords_uniform_listitem_bg = 0x7f0202ea;
 
 		public static final int hotwords_url_background = 0x7f0202eb;
 
 		public static final int hotwords_video_sniffer_toast_bg = 0x7f0202ec;
 
 		public static final int hotwords_web_popup_close_button = 0x7f0202ed;
 
 		public static final int hotwords_web_popup_dialog_background = 0x7f0202ee;
 
 		public static final int hotwords_web_popup_positive_button_background = 0x7f0202ef;
 
 		public static final int hotwords_web_popup_positive_button_normal = 0x7f0202f0;
 
 		public static final int hotwords_web_popup_positive_button_pressed = 0x7f0202f1;
 
 		public static final int hotwords_web_popup_setting_button = 0x7f0202f2;
 
 		public static final int hotwords_web_popup_title_logo_sogou_search = 0x7f0202f3;
 
 		public static final int hotwords_web_popup_title_logo_sohu = 0x7f0202f4;
 
 		/**
 		 * Ends the consecutive run. 0x7f0202f5 - 0x7f020186 = 0x16f, so the run holds 0x16f + 1 =
 		 * 368 fields. With the four values outside it, the class declares 372 fields.
 		 */
 		public static final int hotwords_web_popup_title_logo_tencent = 0x7f0202f5;
 
 		/**
 		 * Stands alone. 0x7f0205d1 lies above the run's end (0x7f0202f5) and 0x21 below the block
 		 * at 0x7f0205f2, and no other value here is next to it. It is also the only field without
 		 * the hotwords_ prefix, so a lookup or filter by that prefix would miss it.
 		 */
 		public static final int white_bg = 0x7f0205d1;
 
}
