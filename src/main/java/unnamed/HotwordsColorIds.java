/*
 * Maps color resource names of the hotwords UI to their generated R.color ids, and exposes each
 * one as a public static final int on a final class that has no other members. Every value is an
 * integer resource identifier, not an ARGB color. Callers must resolve it through Android
 * Resources at the point of use, with getColor, or with getColorStateList when the resource is a
 * state list. The fields hold no mutable state and need no order of calls beyond class loading.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

/**
 * Each field name is identical to the R.color entry it reads. Renaming or deleting a color in the
 * resource XML breaks compilation here until the matching line changes. Renaming only the Java
 * field leaves the resource name as it was.
 */
public final class HotwordsColorIds
{
	/**
	 * The right-hand side is a static field of the generated R class. When that field is not
	 * itself a compile-time constant, as in Android library modules, these fields are not
	 * constants either and cannot be used as switch case labels.
	 */
	public static final int hotwords_adress_text = R.color.hotwords_adress_text;

	public static final int hotwords_white = R.color.hotwords_white;

	public static final int hotwords_suggest_title_txt = R.color.hotwords_suggest_title_txt;

	public static final int hotwords_suggest_clear_button = R.color.hotwords_suggest_clear_button;

	public static final int hotwords_toolbar_menu_item_text_color = R.color.hotwords_toolbar_menu_item_text_color;

	/**
	 * The name marks this resource as a selector. If it is defined as a color state list,
	 * Resources.getColor returns only its default color, so per-state colors need
	 * getColorStateList.
	 */
	public static final int hotwords_suggest_action_text_color_selector = R.color.hotwords_suggest_action_text_color_selector;
	/**
	*搜索浮动框中关键字背亮时的颜色
	*/
	public static final int hotwords_titlebar_his_txt_selection = R.color.hotwords_titlebar_his_txt_selection;
	/**
	*链接的url显示的颜色
	*/
	public static final int hotwords_suggest_url_txt = R.color.hotwords_suggest_url_txt;
	
	/**
	 * The same resolution rule applies as for the selector-named id above. Resolving it as a
	 * single color drops its state variants.
	 */
	public static final int hotwords_url_search_action_text_color_selector = R.color.hotwords_url_search_action_text_color_selector;

	public static final int hotwords_input_assist_font = R.color.hotwords_input_assist_font;

	public static final int hotwords_text_blue = R.color.hotwords_text_blue;

	public static final int hotwords_setting_title_background_color = R.color.hotwords_setting_title_background_color;

	public static final int hotwords_setting_title_text_color = R.color.hotwords_setting_title_text_color;

	public static final int hotwords_setting_left_text = R.color.hotwords_setting_left_text;

	public static final int hotwords_setting_copyright_text_color = R.color.hotwords_setting_copyright_text_color;

	public static final int hotwords_cloud_favorite_dialog_description = R.color.hotwords_cloud_favorite_dialog_description;

	public static final int hotwords_cloud_history_list_title = R.color.hotwords_cloud_history_list_title;

	public static final int hotwords_cloud_sync_btn_txt = R.color.hotwords_cloud_sync_btn_txt;

	public static final int hotwords_selection_dialog_text = R.color.hotwords_selection_dialog_text;

	/**
	 * The plain, disabled and pressed menu item text colors below are three separate resources.
	 * Nothing in this class combines them, so any switching between them is done by the code that
	 * reads them.
	 */
	public static final int hotwords_menu_item_text_color = R.color.hotwords_menu_item_text_color;

	public static final int hotwords_menu_item_text_color_disabled = R.color.hotwords_menu_item_text_color_disabled;

	public static final int hotwords_menu_item_text_color_pressed = R.color.hotwords_menu_item_text_color_pressed;

	public static final int hotwords_menucontext_item_text_color = R.color.hotwords_menucontext_item_text_color;

	public static final int hotwords_menucontext_item_press_bg = R.color.hotwords_menucontext_item_press_bg;

	public static final int hotwords_cloud_combine_item_txt_title = R.color.hotwords_cloud_combine_item_txt_title;

	public static final int hotwords_cloud_combine_item_txt_description = R.color.hotwords_cloud_combine_item_txt_description;

	public static final int hotwords_cloud_combine_item_divider = R.color.hotwords_cloud_combine_item_divider;

	/**
	 * The number in the name is part of the resource name only. The actual color, alpha included,
	 * comes from the resource definition.
	 */
	public static final int hotwords_black40 = R.color.hotwords_black40;

	public static final int hotwords_listitem_click_bg = R.color.hotwords_listitem_click_bg;

	public static final int hotwords_listitem_selected_bg = R.color.hotwords_listitem_selected_bg;

	public static final int hotwords_setting_content_background_color = R.color.hotwords_setting_content_background_color;

	public static final int hotwords_setting_divider_gray_line = R.color.hotwords_setting_divider_gray_line;

	public static final int hotwords_push_notification_progress_bg_color = R.color.hotwords_push_notification_progress_bg_color;

	public static final int hotwords_push_notification_progress_contuine_color = R.color.hotwords_push_notification_progress_contuine_color;

	public static final int hotwords_download_notification_hint_color = R.color.hotwords_download_notification_hint_color;

	public static final int hotwords_download_notification_bg_color = R.color.hotwords_download_notification_bg_color;

	public static final int hotwords_download_notification_title_color = R.color.hotwords_download_notification_title_color;

	public static final int hotwords_download_progress_bg_color = R.color.hotwords_download_progress_bg_color;

	public static final int hotwords_download_progress_contuine_color2 = R.color.hotwords_download_progress_contuine_color2;

	public static final int hotwords_download_progress_stop_color = R.color.hotwords_download_progress_stop_color;

	public static final int hotwords_download_text_color = R.color.hotwords_download_text_color;

	public static final int hotwords_progress_bar_color = R.color.hotwords_progress_bar_color;

	public static final int hotwords_dialog_title_text_color = R.color.hotwords_dialog_title_text_color;

	public static final int hotwords_transparent = R.color.hotwords_transparent;

	public static final int hotwords_dialog_content_text_color = R.color.hotwords_dialog_content_text_color;

	public static final int hotwords_dialog_content_light_text_color = R.color.hotwords_dialog_content_light_text_color;

	public static final int hotwords_dialog_default_negative_button_text_color = R.color.hotwords_dialog_default_negative_button_text_color;

	public static final int hotwords_dialog_default_positive_button_text_color = R.color.hotwords_dialog_default_positive_button_text_color;

	public static final int hotwords_dialog_edittext_hint_text = R.color.hotwords_dialog_edittext_hint_text;

	public static final int hotwords_dialog_edittext_selection_hightlight = R.color.hotwords_dialog_edittext_selection_hightlight;

	public static final int hotwords_dialog_gray_line_divider = R.color.hotwords_dialog_gray_line_divider;

	public static final int hotwords_semob_promote_text_color= R.color.hotwords_semob_promote_text_color;
	
	/**
	 * Writing public final static is equivalent to public static final in Java. Both orders in
	 * this class declare the same kind of field.
	 */
	public final static int hotwords_tab_switch_bg_dim_color = R.color.hotwords_tab_switch_bg_dim_color;
	
	
	public final static int hotwords_cloud_combine_tab_bg = R.color.hotwords_cloud_combine_tab_bg;
	
	public final static int hotwords_cloud_combine_scroll_line = R.color.hotwords_cloud_combine_scroll_line;
	
	public final static int hotwords_cloud_combine_current_text = R.color.hotwords_cloud_combine_current_text;
	
	public final static int hotwords_cloud_combine_tab_baseline = R.color.hotwords_cloud_combine_tab_baseline;
	
	public final static int hotwords_cloud_combine_item_bg_pressed = R.color.hotwords_cloud_combine_item_bg_pressed;
	
	public final static int hotwords_cloud_combine_hint_text = R.color.hotwords_cloud_combine_hint_text;
	
	public final static int hotwords_bounce_scroll_bg = R.color.hotwords_bounce_scroll_bg;
	
	public static final int hotwords_cloud_combine_item_bg_selected = R.color.hotwords_cloud_combine_item_bg_selected;
	

	/*
	 * 弹出提示窗口相关
	 */
	public static final int hotwords_app_popup_darken_background = R.color.hotwords_app_popup_darken_background;

	/**
	 * Each part of the same popup (dark background, stroke, title, content, buttons) gets its own
	 * id. Changing one resource does not adjust the others, so contrast between them has to be
	 * checked in the XML.
	 */
	public static final int hotwords_app_popup_background_black = R.color.hotwords_app_popup_background_black;

	public static final int hotwords_app_popup_background_stroke_color = R.color.hotwords_app_popup_background_stroke_color;

	public static final int hotwords_app_popup_title_divider_color = R.color.hotwords_app_popup_title_divider_color;

	public static final int hotwords_app_popup_title_text_color = R.color.hotwords_app_popup_title_text_color;

	public static final int hotwords_app_popup_content_text_color = R.color.hotwords_app_popup_content_text_color;

	public static final int hotwords_app_popup_negative_btn_text_color = R.color.hotwords_app_popup_negative_btn_text_color;

	/**
	 * The normal and pressed background colors of the popup buttons are read as separate ids. Any
	 * pressed-state drawable built from them is assembled where they are used.
	 */
	public static final int hotwords_app_popup_negative_btn_background_color_normal = R.color.hotwords_app_popup_negative_btn_background_color_normal;

	public static final int hotwords_app_popup_negative_btn_background_color_pressed = R.color.hotwords_app_popup_negative_btn_background_color_pressed;

	public static final int hotwords_app_popup_negative_btn_stroke_color = R.color.hotwords_app_popup_negative_btn_stroke_color;

	public static final int hotwords_app_popup_positive_btn_text_color = R.color.hotwords_app_popup_positive_btn_text_color;

	public static final int hotwords_app_popup_positive_btn_background_color_normal = R.color.hotwords_app_popup_positive_btn_background_color_normal;

	public static final int hotwords_app_popup_positive_btn_background_color_pressed = R.color.hotwords_app_popup_positive_btn_background_color_pressed;

	/*
	 * 提示框相关
	 */
	public static final int hotwords_tip_main_title_text_color = R.color.hotwords_tip_main_title_text_color;

	public static final int hotwords_tip_sub_title_text_color = R.color.hotwords_tip_sub_title_text_color;

	public static final int hotwords_tip_ok_button_text_color = R.color.hotwords_tip_ok_button_text_color;

	/**
	 * The darkened backgrounds for the web popup, the mini web view and the app popup above are
	 * three distinct resources. Editing one leaves the other two unchanged.
	 */
	public static final int hotwords_web_popup_darken_background = R.color.hotwords_web_popup_darken_background;

	public static final int hotwords_mini_webview_darken_background_color = R.color.hotwords_mini_webview_darken_background_color;

	public static final int hotwords_web_popup_button_pressed = R.color.hotwords_web_popup_button_pressed;

	public static final int hotwords_web_popup_button_normal = R.color.hotwords_web_popup_button_normal;

	public static final int hotwords_web_popup_title_text = R.color.hotwords_web_popup_title_text;

	public static final int hotwords_web_popup_title_divider = R.color.hotwords_web_popup_title_divider;

	public static final int hotwords_web_popup_content_text = R.color.hotwords_web_popup_content_text;

	public static final int hotwords_web_popup_button_text = R.color.hotwords_web_popup_button_text;

	/*
	 * hotwords_titlebar 模块
	 */
	public final static int hotwords_titlebar_text_color = R.color.hotwords_titlebar_text_color;
	
	public final static int hotwords_titlebar_hint_color = R.color.hotwords_titlebar_hint_color;
	
	/*
	 * hotwords_actionbar 模块
	 */
	public final static int hotwords_actionbar_text_color_pressed = R.color.hotwords_actionbar_text_color_pressed;

	public final static int hotwords_actionbar_search_text_color = R.color.hotwords_actionbar_search_text_color;

	public final static int hotwords_actionbar_item_overflow_textcolor = R.color.hotwords_actionbar_item_overflow_textcolor;
	
	public final static int hotwords_actionbar_overflow_divider = R.color.hotwords_actionbar_overflow_divider;

	public final static int hotwords_actionbar_text_color = R.color.hotwords_actionbar_text_color;

	/**
	 * This is another selector-named id. Use getColorStateList if it defines per-state colors.
	 */
	public final static int hotwords_actionbar_text_selector = R.color.hotwords_actionbar_text_selector;
	
	/*
	 * menu 模块(菜单)
	 */
	public final static int hotwords_toolbar_menu_item_selected = R.color.hotwords_toolbar_menu_item_selected;
	
	public final static int hotwords_toolbar_menu_item_divider = R.color.hotwords_toolbar_menu_item_divider;
	
	public static final int hotwords_fixed_notification_bg = R.color.hotwords_fixed_notification_bg;	
	
	
	/**
	 * 高亮的文本颜色
	 */
	public static final int hotwords_dialog_highlight_positive_button_text_color = R.color.hotwords_dialog_highlight_positive_button_text_color;
	
	/**
	 * Ids here come only from R.color. Dimension ids are kept in the separate HotwordsDimenIds
	 * table.
	 */
	public static final int hotwords_rss_add_bt_color = R.color.hotwords_rss_add_bt_color;


	
}
