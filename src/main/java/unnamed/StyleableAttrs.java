/*
 * Attribute tables laid out the way Android's generated styleable classes are. Each int array
 * lists the attribute resource ids for one group. Each Group_attr constant is the position of one
 * attribute inside its group's array, and that position is the index passed to TypedArray getters
 * after obtainStyledAttributes with that array. Every index here falls within its array's length.
 * Each array and its indices must change together, because reordering an array without updating
 * its indices makes views read the wrong attribute.
 */
package unnamed;

public final class StyleableAttrs {
    /**
     * These six indices, 0 through 5, point into the ActionItemAttr array, which is declared near
     * the end of the class; for example, ActionItemAttr_content_text = 3 reads the fourth id of
     * that array.
     */
    public static final int ActionItemAttr_android_id = 0;
    public static final int ActionItemAttr_clickable = 5;
    public static final int ActionItemAttr_contentType = 2;
    public static final int ActionItemAttr_content_icon = 4;
    public static final int ActionItemAttr_content_text = 3;
    public static final int ActionItemAttr_location = 1;
    /**
     * This array holds eighteen ids. The DragSortListView_* indices below use each of 0 through 17
     * once, but not in declaration order, so look up each index instead of assuming it follows its
     * line position.
     */
    public static final int[] DragSortListView = new int[]{2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011};
    public static final int DragSortListView_click_remove_id = 16;
    public static final int DragSortListView_collapsed_height = 0;
    public static final int DragSortListView_drag_enabled = 10;
    public static final int DragSortListView_drag_handle_id = 14;
    public static final int DragSortListView_drag_scroll_start = 1;
    public static final int DragSortListView_drag_start_mode = 13;
    public static final int DragSortListView_drop_animation_duration = 9;
    public static final int DragSortListView_fling_handle_id = 15;
    public static final int DragSortListView_float_alpha = 6;
    public static final int DragSortListView_float_background_color = 3;
    public static final int DragSortListView_max_drag_scroll_speed = 2;
    public static final int DragSortListView_remove_animation_duration = 8;
    public static final int DragSortListView_remove_enabled = 12;
    public static final int DragSortListView_remove_mode = 4;
    public static final int DragSortListView_slide_shuffle_speed = 7;
    public static final int DragSortListView_sort_enabled = 11;
    public static final int DragSortListView_track_drag_sort = 5;
    public static final int DragSortListView_use_default_controller = 17;
    /**
     * This array holds five ids, read through indices 0 to 4; for example,
     * LayerFlingListView_flingViewHeight = 3 reads the fourth entry.
     */
    public static final int[] LayerFlingListView = new int[]{2130772020, 2130772021, 2130772022, 2130772023, 2130772024};
    public static final int LayerFlingListView_flingViewAlign = 1;
    public static final int LayerFlingListView_flingViewDrawable = 2;
    public static final int LayerFlingListView_flingViewHeight = 3;
    public static final int LayerFlingListView_flingViewWidth = 4;
    public static final int LayerFlingListView_showFlingView = 0;
    /**
     * This array holds eight ids, matched by the ScrollHorizontal_* indices 0 to 7. The
     * ScrollHorizontalDefalt array and its index appear between them in the file but belong to a
     * separate one-entry group.
     */
    public static final int[] ScrollHorizontal = new int[]{2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045};
    public static final int ScrollHorizontalDefalt_scroll_horizontal_default_style = 0;
    public static final int[] ScrollHorizontalDefalt = new int[]{2130772046};
    public static final int ScrollHorizontal_compentTexts = 1;
    public static final int ScrollHorizontal_compent_num = 0;
    public static final int ScrollHorizontal_current_text_color = 5;
    public static final int ScrollHorizontal_hint_text_color = 6;
    public static final int ScrollHorizontal_padding_inner = 2;
    public static final int ScrollHorizontal_scrollbar_color = 4;
    public static final int ScrollHorizontal_scrollbar_height = 3;
    public static final int ScrollHorizontal_text_size = 7;
    /**
     * Switch and Switch_Style are separate groups: the Switch_* indices 0 to 4 go into this
     * five-entry array, while Switch_Style_switchStyle indexes the one-entry Switch_Style array.
     */
    public static final int[] Switch = new int[]{2130772059, 2130772060, 2130772061, 2130772062, 2130772063};
    public static final int[] Switch_Style = new int[]{2130772064};
    public static final int Switch_Style_switchStyle = 0;
    public static final int Switch_switchMinWidth = 3;
    public static final int Switch_switchPadding = 4;
    public static final int Switch_thumb = 0;
    public static final int Switch_trackOff = 2;
    public static final int Switch_trackOn = 1;
    /**
     * Every one-entry array in this class, including this one, is paired with an index constant of
     * 0.
     */
    public static final int[] TitlebarProcessbar = new int[]{2130772072};
    public static final int TitlebarProcessbar_process_pro = 0;
    public static final int[] ToolbarCoverflow = new int[]{2130772073, 2130772074, 2130772075, 2130772076};
    public static final int ToolbarCoverflow_multipage_selector = 1;
    public static final int ToolbarCoverflow_onepage_selector = 0;
    public static final int ToolbarCoverflow_original_textcolor = 2;
    public static final int ToolbarCoverflow_press_textcolor = 3;
    /**
     * These two indices have no group prefix, but they point into the two-entry actionbar array
     * declared last, with up_icon at 0 and title_text_color at 1.
     */
    public static final int actionbar_title_text_color = 1;
    public static final int actionbar_up_icon = 0;
    public static final int[] styleableProcessDefalt = new int[]{2130772159};
    public static final int styleableProcessDefalt_titlebar_process_default_style = 0;
    public static final int[] ActionItemAttr = new int[]{16842960, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989};
    public static final int[] actionbar = new int[]{2130772157, 2130772158};
}
