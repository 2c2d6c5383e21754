/*
 * Maps dimension resource names of the hotwords UI to their R.dimen ids as public static final int
 * fields of a final class. The names cover the title bar, toolbar and menus, dialogs, popups, the
 * download list and notification, quick-launch shortcuts, push views, settings and cloud lists.
 * Each value is a resource identifier, not a size in pixels. Callers must resolve it through
 * Android Resources, which applies the current screen density. Nothing here is computed or
 * mutable, and class loading is the only order involved.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

/**
 * Field names mirror the R.dimen entries exactly. A rename has to be made both in the dimension
 * XML and on the matching line here, or compilation fails. As with R.color, these are compile-time
 * constants only if the R fields are.
 */
public final class HotwordsDimenIds
{
	/**
	 * 分界线的高度
	 */
	public static final int hotwords_line_height = R.dimen.hotwords_line_height;

	/**********************************hotwords_titlebar相关**********************************************/
	public static final int hotwords_list_item_textsize = R.dimen.hotwords_list_item_textsize;

	/**
	 * Resolve with getDimensionPixelSize when an integer pixel size is needed. It rounds, and
	 * turns any non-zero value into at least one pixel. getDimensionPixelOffset truncates instead,
	 * and getDimension returns the unrounded float. For example, 1.5 px comes back as 2, 1 and 1.5
	 * respectively.
	 */
	public static final int hotwords_titlebar_list_action_height = R.dimen.hotwords_titlebar_list_action_height;

	public static final int hotwords_titlebar_list_action_off = R.dimen.hotwords_titlebar_list_action_off;

	/**
	 * 图标内边距
	 */
	public static final int hotwords_titlebar_icon_padding_left = R.dimen.hotwords_titlebar_icon_padding_left;

	public static final int hotwords_titlebar_icon_move_diff = R.dimen.hotwords_titlebar_icon_move_diff;
	/**
	 * title栏高度
	 */
	public static final int hotwords_titlebar_height = R.dimen.hotwords_titlebar_height;

	/**
	 * The action bar height and the title bar height above are independent resources. Layouts that
	 * stack both must add the two resolved values themselves.
	 */
	public static final int hotwords_action_bar_height = R.dimen.hotwords_action_bar_height;

	public static final int hotwords_action_bar_icon_vertical_padding = R.dimen.hotwords_action_bar_icon_vertical_padding;

	public static final int hotwords_action_item_width = R.dimen.hotwords_action_item_width;
	/**
	 * 菜单内边距
	 */
	public static final int hotwords_toolbar_menu_padding_right = R.dimen.hotwords_toolbar_menu_padding_right;

	/**
	 * 工具栏字体大小
	 */
	public static final int hotwords_toolbar_menu_item_text_size = R.dimen.hotwords_toolbar_menu_item_text_size;

	public static final int hotwords_titlebar_action_width = R.dimen.hotwords_titlebar_action_width;

	public static final int hotwords_toolbar_menu_item_padding_left = R.dimen.hotwords_toolbar_menu_item_padding_left;

	/**
	 * 工具栏高度
	 */
	public static final int hotwords_toolbar_height = R.dimen.hotwords_toolbar_height;

	/**
	 * 工具栏菜单高度
	 */
	public static final int hotwords_toolbar_menu_height = R.dimen.hotwords_toolbar_menu_height;

	public static final int hotwords_toolbar_menu_item_width = R.dimen.hotwords_toolbar_menu_item_width;

	public static final int hotwords_titlebar_lingxi_close_size = R.dimen.hotwords_titlebar_lingxi_close_size;

	public static final int hotwords_titlebar_lingxi_close_width = R.dimen.hotwords_titlebar_lingxi_close_width;

	/**
	 * This is a value from resources only. Nothing here measures the on-screen keyboard, so any
	 * comparison with a real keyboard height happens in the code that reads this id.
	 */
	public static final int hotwords_soft_input_default_min_height = R.dimen.hotwords_soft_input_default_min_height;


	public static final int hotwords_dialog_infor_size_padding_top = R.dimen.hotwords_dialog_infor_size_padding_top;

	public static final int hotwords_dialog_infor_location_padding_top = R.dimen.hotwords_dialog_infor_location_padding_top;

	public static final int hotwords_dialog_padding_side = R.dimen.hotwords_dialog_padding_side;

	public static final int hotwords_dialog_padding_top = R.dimen.hotwords_dialog_padding_top;

	public static final int hotwords_dialog_padding_bottom = R.dimen.hotwords_dialog_padding_bottom;

	/**
	 * 菜单的宽度
	 */
	public final static int hotwords_hongren_menu_width = R.dimen.hotwords_hongren_menu_width;

	public final static int hotwords_hongren_menu_height = R.dimen.hotwords_hongren_menu_height;

	/**
	 * hongren titlebar height
	 */
	public final static int hotwords_hongren_titlebar_height = R.dimen.hotwords_hongren_titlebar_height;

	/**************************************** dialog相关 start *************************************/
	// 标题栏高度
	public static final int hotwords_dialog_title_height = R.dimen.hotwords_dialog_title_height;

	/**
	 * The dialog title and button heights resolve to pixels per density. For example, a 48dp entry
	 * gives 96 px on a 2.0 density screen.
	 */
	public static final int hotwords_dialog_button_height = R.dimen.hotwords_dialog_button_height;

	public static final int hotwords_dialog_min_screen_margin = R.dimen.hotwords_dialog_min_screen_margin;

	/**************************************** dialog相关 end *************************************/

	/**************************************** 弹出提示框相关 start *************************************/
	// 弹出提示框宽度
	public static final int hotwords_app_popup_window_width = R.dimen.hotwords_app_popup_window_width;

	// 弹出提示框高度
	public static final int hotwords_app_popup_window_height = R.dimen.hotwords_app_popup_window_height;

	// 标题栏高度
	public static final int hotwords_app_popup_title_height = R.dimen.hotwords_app_popup_title_height;

	// 标题的文字大小
	public static final int hotwords_app_popup_title_text_size = R.dimen.hotwords_app_popup_title_text_size;

	// 按钮高度
	public static final int hotwords_app_popup_button_height = R.dimen.hotwords_app_popup_button_height;

	// 按钮距离
	public static final int hotwords_app_popup_button_padding = R.dimen.hotwords_app_popup_button_padding;

	// 内容离底边距离
	public static final int hotwords_app_popup_content_padding_bottom = R.dimen.hotwords_app_popup_content_padding_bottom;

	// 内容离边边距离
	public static final int hotwords_app_popup_content_padding_side = R.dimen.hotwords_app_popup_content_padding_side;

	// 内容的文字大小
	public static final int hotwords_app_popup_content_text_size = R.dimen.hotwords_app_popup_content_text_size;

	// 按钮的文字大小
	public static final int hotwords_app_popup_button_text_size = R.dimen.hotwords_app_popup_button_text_size;

	// 关闭按钮padding
	public static final int hotwords_app_popup_close_button_padding = R.dimen.hotwords_app_popup_close_button_padding;

	/**************************************** 弹出提示框相关 end *************************************/

	/**************************************** 提示框相关 start *************************************/
	public static final int hotwords_tip_main_title_text_size = R.dimen.hotwords_tip_main_title_text_size;

	/**
	 * Text-size ids such as this one resolve to pixels through getDimension. Passing that result
	 * to TextView.setTextSize(float) would treat it as sp and scale it a second time, so use
	 * setTextSize(TypedValue.COMPLEX_UNIT_PX, value).
	 */
	public static final int hotwords_tip_sub_title_text_size = R.dimen.hotwords_tip_sub_title_text_size;

	public static final int hotwords_tip_ok_button_width = R.dimen.hotwords_tip_ok_button_width;

	public static final int hotwords_tip_ok_button_height = R.dimen.hotwords_tip_ok_button_height;

	public static final int hotwords_tip_ok_button_text_size = R.dimen.hotwords_tip_ok_button_text_size;

	/**************************************** 提示框相关 end *************************************/
	/**************************************** webApp弹出框相关 start *************************************/
	public static final int hotwords_web_popup_button_text_size = R.dimen.hotwords_web_popup_button_text_size;

	/**
	 * The web popup sizes mirror the app popup group in shape but read their own resources.
	 * Changing the app popup dimensions does not affect the web popup.
	 */
	public static final int hotwords_web_popup_content_text_size = R.dimen.hotwords_web_popup_content_text_size;

	public static final int hotwords_web_popup_title_text_size = R.dimen.hotwords_web_popup_title_text_size;

	public static final int hotwords_web_popup_button_height = R.dimen.hotwords_web_popup_button_height;

	public static final int hotwords_web_popup_title_height = R.dimen.hotwords_web_popup_title_height;

	// 弹出提示框宽度
	public static final int hotwords_web_popup_window_width = R.dimen.hotwords_web_popup_window_width;

	// 弹出提示框高度
	public static final int hotwords_web_popup_window_height = R.dimen.hotwords_web_popup_window_height;

	/**************************************** webApp弹出框相关 end *************************************/

	public static final int hotwords_semob_promote_text_size = R.dimen.hotwords_semob_promote_text_size;

	public static final int hotwords_semob_popup_height = R.dimen.hotwords_semob_popup_height;

	public static final int hotwords_semob_popup_padding_left = R.dimen.hotwords_semob_popup_padding_left;

	public static final int hotwords_promote_tip_height = R.dimen.hotwords_promote_tip_height;

	public static final int hotwords_download_list_item_height = R.dimen.hotwords_download_list_item_height;

	public static final int hotwords_download_list_item_downloading_height = R.dimen.hotwords_download_list_item_downloading_height;

	public static final int hotwords_download_list_title_padding_right = R.dimen.hotwords_download_list_title_padding_right;

	public static final int hotwords_download_list_title_padding_left = R.dimen.hotwords_download_list_title_padding_left;

	/*
	 * 下载相关
	 */
	public static final int hotwords_download_list_item_paddingright = R.dimen.hotwords_download_list_item_paddingright;

	public static final int hotwords_download_list_item_paddinghor = R.dimen.hotwords_download_list_item_paddinghor;

	public static final int hotwords_download_list_item_paddingleft = R.dimen.hotwords_download_list_item_paddingleft;

	public static final int hotwords_download_list_item_paddingver = R.dimen.hotwords_download_list_item_paddingver;

	public static final int hotwords_download_notification_marginhor = R.dimen.hotwords_download_notification_marginhor;

	public static final int hotwords_download_list_item_paddingbottom = R.dimen.hotwords_download_list_item_paddingbottom;

	public static final int hotwords_download_progressbar_height = R.dimen.hotwords_download_progressbar_height;

	public static final int hotwords_download_progressbar_layout_height = R.dimen.hotwords_download_progressbar_layout_height;

	public static final int hotwords_download_notification_hint_textsize = R.dimen.hotwords_download_notification_hint_textsize;

	public static final int hotwords_download_notification_margin_ver = R.dimen.hotwords_download_notification_margin_ver;

	public static final int hotwords_download_notification_height = R.dimen.hotwords_download_notification_height;

	public static final int hotwords_download_notification_title_textsize = R.dimen.hotwords_download_notification_title_textsize;

	public static final int hotwords_download_list_item_title_margin_botton = R.dimen.hotwords_download_list_item_title_margin_botton;

	public static final int hotwords_download_notification_icon_areasize = R.dimen.hotwords_download_notification_icon_areasize;

	public static final int hotwords_download_notification_width = R.dimen.hotwords_download_notification_width;

	public static final int hotwords_download_notification_child_margin_right = R.dimen.hotwords_download_notification_child_margin_right;

	/**
	 * The download_enter_* ids and the hotwords_download_enter_* ids below are separate resources
	 * with their own values. Changing one set does not change the other.
	 */
	public static final int download_enter_marginright = R.dimen.download_enter_marginright;

	public static final int download_enter_start_y = R.dimen.download_enter_start_y;

	public static final int download_enter_end_y = R.dimen.download_enter_end_y;

	/**
	 * These are the counterparts of the three download_enter_* ids above, read from differently
	 * named resources.
	 */
	public static final int hotwords_download_enter_marginright = R.dimen.hotwords_download_enter_marginright;

	public static final int hotwords_download_enter_start_y = R.dimen.hotwords_download_enter_start_y;

	public static final int hotwords_download_enter_end_y = R.dimen.hotwords_download_enter_end_y;

	/**
	 * 系统状态栏高度
	 */
	public static final int system_status_bar_height = R.dimen.system_status_bar_height;

	/**
	 * menu菜单里的按钮高度
	 */
	public final static int menu_item_img_height = R.dimen.menu_item_img_height;

	/**
	 * menu菜单（可展开部分）的item行间距
	 */
	public final static int menu_body_row_divider_height = R.dimen.menu_body_row_divider_height;

	/**
	 * menu菜单（可展开部分）的默认top像素
	 */
	public final static int menu_body_margin_top = R.dimen.menu_body_margin_top;

	/**
	 * menu菜单（可展开部分）的默认左右边距
	 */
	public final static int menu_body_margin_horizontal = R.dimen.menu_body_margin_horizontal;

	/**
	 * menu菜单（可展开部分）的默认高度
	 */
	public final static int menu_body_height = R.dimen.menu_body_height;

	/**
	 * menu菜单（含按钮）的默认展开前高度
	 */
	public final static int menu_height = R.dimen.menu_height;
	/**
	 * 图标与文字距离
	 */
	public final static int menu_item_icon_text_offset = R.dimen.menu_item_icon_text_offset;
	
	/**
	 * 快速启动的shortcut内边距
	 */
	
	public final static int hotwords_quicklaunch_shortcut_padding = R.dimen.hotwords_quicklaunch_shortcut_padding;
	
	/**
	 * 快速启动的shortcut圆角
	 */
	
	public final static int hotwords_quicklaunch_shortcut_radius = R.dimen.hotwords_quicklaunch_shortcut_radius;
	
	/**
	 * 快速启动的shortcut宽度
	 */
	
	public final static int hotwords_quicklaunch_shortcut_width = R.dimen.hotwords_quicklaunch_shortcut_width;
	
	/**
	 * 快速启动的shortcut高度
	 */
	
	public final static int hotwords_quicklaunch_shortcut_height = R.dimen.hotwords_quicklaunch_shortcut_height;
	
	/**
	 * 快速启动的下载icon宽度
	 */
	
	public final static int hotwords_quicklaunch_download_icon_width = R.dimen.hotwords_quicklaunch_download_icon_width;
	
	/**
	 * 快速启动的logo圆角
	 */ 
	public final static int hotwords_quicklaunch_logo_radius = R.dimen.hotwords_quicklaunch_logo_radius;

	/**
	 * 推送相关
	 */
	public static final int hotwords_push_notification_title_default = R.dimen.hotwords_push_notification_title_default;

	/**
	 * Like every field here, this width is fixed per resource configuration. It does not follow
	 * the actual screen width unless the resource has qualifier-specific values.
	 */
	public static final int hotwords_push_notification_width = R.dimen.hotwords_push_notification_width;

	public static final int hotwords_push_float_logo_radius = R.dimen.hotwords_push_float_logo_radius;

	public static final int hotwords_push_float_view_height = R.dimen.hotwords_push_float_view_height;

	/*
	 * 输入辅助view相关的尺寸
	 */
	public static final int hotwords_input_assist_divider_height = R.dimen.hotwords_input_assist_divider_height;

	public static final int hotwords_input_assist_view_height = R.dimen.hotwords_input_assist_view_height;

	/*
	 * 底部dialog的距离
	 */
	public static final int hotwords_popuplistview_padding_top = R.dimen.hotwords_popuplistview_padding_top;

	public static final int hotwords_popuplistview_padding_left = R.dimen.hotwords_popuplistview_padding_left;

	/**
	 * The settings title text size follows the same rule as other text sizes: resolve it to
	 * pixels, then set it with the pixel unit.
	 */
	public static final int hotwords_settings_title_text_size = R.dimen.hotwords_settings_title_text_size;

	public static final int hotwords_settings_title_height = R.dimen.hotwords_settings_title_height;

	public static final int hotwords_settings_copyright_textsize = R.dimen.hotwords_settings_copyright_textsize;

	public static final int hotwords_settings_leftside_textsize = R.dimen.hotwords_settings_leftside_textsize;

	public static final int hotwords_settings_leftside_textsize_detail = R.dimen.hotwords_settings_leftside_textsize_detail;

	public static final int hotwords_cloud_combine_list_item_left_margin = R.dimen.hotwords_cloud_combine_list_item_left_margin;

	public static final int hotwords_cloud_combine_list_item_right_margin = R.dimen.hotwords_cloud_combine_list_item_right_margin;

	public static final int hotwords_cloud_history_list_title_height = R.dimen.hotwords_cloud_history_list_title_height;

	public static final int hotwords_cloud_combine_list_item_height = R.dimen.hotwords_cloud_combine_list_item_height;

	/**
	 * Despite names that read like text, this id and the dialog description id below come from
	 * R.dimen. They resolve to sizes, not strings.
	 */
	public static final int hotwords_cloud_combine_head_text = R.dimen.hotwords_cloud_combine_head_text;

	public static final int hotwords_cloud_favorite_folder_dialog_delete_description = R.dimen.hotwords_cloud_favorite_folder_dialog_delete_description;

	public static final int hotwords_dialog_title_text_size = R.dimen.hotwords_dialog_title_text_size;

	public static final int hotwords_dialog_content_height = R.dimen.hotwords_dialog_content_height;

	public static final int hotwords_dialog_button_text_size = R.dimen.hotwords_dialog_button_text_size;

	public static final int hotwords_dialog_content_text_size = R.dimen.hotwords_dialog_content_text_size;

	public static final int hotwords_dialog_edittext_margin_left = R.dimen.hotwords_dialog_edittext_margin_left;

	public static final int hotwords_dialog_content_sub_text_size = R.dimen.hotwords_dialog_content_sub_text_size;

	public static final int hotwords_dialog_margin_left_title = R.dimen.hotwords_dialog_margin_left_title;

	public static final int hotwords_dialog_margin_left_content = R.dimen.hotwords_dialog_margin_left_content;

	public static final int hotwords_dialog_location_margin_middle = R.dimen.hotwords_dialog_location_margin_middle;

	public static final int hotwords_dialog_location_padding_top = R.dimen.hotwords_dialog_location_padding_top;

	public static final int hotwords_dialog_text_only_padding_bottom = R.dimen.hotwords_dialog_text_only_padding_bottom;

	public static final int hotwords_dialog_text_only_height = R.dimen.hotwords_dialog_text_only_height;

	/**
	 * The horizontal and vertical paddings of the text-only dialog are separate ids from the
	 * generic dialog paddings above. Editing one set leaves the other unchanged.
	 */
	public static final int hotwords_dialog_text_only_padding_horizontal = R.dimen.hotwords_dialog_text_only_padding_horizontal;

	public static final int hotwords_dialog_text_only_padding_vertical = R.dimen.hotwords_dialog_text_only_padding_vertical;
	
}
