/*
 * Holds attribute lookup tables for custom views and preferences. Each int array lists the
 * attribute resource ids of one styleable group. Each int constant named Group_attribute gives
 * that attribute's position within the array named Group. Code reading layout attributes passes
 * such an array to Context.obtainStyledAttributes and reads the returned TypedArray at the
 * matching constant, so an index only makes sense with the array whose name forms its prefix.
 * Every member is static and final, so there is no state to share and no call order to keep.
 */
package com.sohu.inputmethod.sogou.zui;

public final class R$styleable {
    /**
     * The constants are listed by name, not by position. AbsListView's eleven indexes still cover
     * 0 to 10 with no gaps, one for each entry of the AbsListView array. For example,
     * AbsListView_listSelector at 0 reads the first id and AbsListView_fastScrollAlwaysVisible at
     * 10 reads the last.
     */
    public static final int AbsListView_cacheColorHint = 6;
    public static final int AbsListView_choiceMode = 9;
    public static final int AbsListView_drawSelectorOnTop = 1;
    public static final int AbsListView_fastScrollAlwaysVisible = 10;
    public static final int AbsListView_fastScrollEnabled = 7;
    public static final int AbsListView_listSelector = 0;
    public static final int AbsListView_scrollingCache = 3;
    public static final int AbsListView_smoothScrollbar = 8;
    public static final int AbsListView_stackFromBottom = 2;
    public static final int AbsListView_textFilterEnabled = 4;
    public static final int AbsListView_transcriptMode = 5;
    /**
     * Slot 0 of ActionItemAttr holds an id outside the consecutive run that fills slots 1 to 5.
     * Moving it or adding an attribute shifts the other five indexes.
     */
    public static final int ActionItemAttr_android_id = 0;
    public static final int ActionItemAttr_clickable = 5;
    public static final int ActionItemAttr_contentType = 2;
    public static final int ActionItemAttr_content_icon = 4;
    public static final int ActionItemAttr_content_text = 3;
    public static final int ActionItemAttr_location = 1;
    /**
     * The four CandidateView indexes, 0 to 3, match the four ids in the CandidateView array, so
     * CandidateView_tag reads the last one.
     */
    public static final int CandidateView_candidateViewStyle = 0;
    public static final int CandidateView_columns = 1;
    public static final int CandidateView_rows = 2;
    public static final int CandidateView_tag = 3;
    /**
     * DragSortListView's eighteen indexes run from 0 to 17 with each position used once.
     * Alphabetical listing scatters them, for example click_remove_id at 16 beside
     * collapsed_height at 0. To find which attribute sits at position n, look for the constant
     * whose value is n.
     */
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
     * The eight GuideAction indexes fill positions 0 to 7 of the GuideAction array;
     * guideActionCode is first and guideActionGuideEnd is last.
     */
    public static final int GuideAction_guideActionAuto = 3;
    public static final int GuideAction_guideActionCode = 0;
    public static final int GuideAction_guideActionDownDelay = 4;
    public static final int GuideAction_guideActionEnd = 2;
    public static final int GuideAction_guideActionGuideEnd = 7;
    public static final int GuideAction_guideActionMsg = 6;
    public static final int GuideAction_guideActionType = 1;
    public static final int GuideAction_guideActionUpDelay = 5;
    /**
     * LayerFlingListView_showFlingView is position 0 even though it is listed last. The five
     * indexes cover all five ids of that array.
     */
    public static final int LayerFlingListView_flingViewAlign = 1;
    public static final int LayerFlingListView_flingViewDrawable = 2;
    public static final int LayerFlingListView_flingViewHeight = 3;
    public static final int LayerFlingListView_flingViewWidth = 4;
    public static final int LayerFlingListView_showFlingView = 0;
    /**
     * These indexes belong to the ListView array alone. Reusing one with the AbsListView array
     * would read an unrelated attribute, for example index 0 there is listSelector, not
     * dividerHeight.
     */
    public static final int ListView_dividerHeight = 0;
    public static final int ListView_footerDividersEnabled = 2;
    public static final int ListView_headerDividersEnabled = 1;
    public static final int ListView_overScrollFooter = 4;
    public static final int ListView_overScrollHeader = 3;
    /**
     * The four PinterestLikeAdapterView indexes run in two pairs: column counts at 0 and 1, column
     * paddings at 2 and 3.
     */
    public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
    public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
    public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
    public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
    /**
     * The PinterestView array holds three ids, read through these three indexes 0 to 2.
     */
    public static final int PinterestView_tgl_childSize = 0;
    public static final int PinterestView_tgl_fromDegrees = 1;
    public static final int PinterestView_tgl_toDegrees = 2;
    /**
     * PixelPreference and RadioGroupPreference each have a two-entry array, so only 0 and 1 are
     * valid indexes for them.
     */
    public static final int PixelPreference_entries = 0;
    public static final int PixelPreference_entryValues = 1;
    public static final int RadioGroupPreference_entryValue = 0;
    public static final int RadioGroupPreference_groupKey = 1;
    /**
     * ScrollHorizontalDefalt is its own one-entry array. Its index 0 must not be applied to the
     * ScrollHorizontal array, where 0 is compent_num.
     */
    public static final int ScrollHorizontalDefalt_scroll_horizontal_default_style = 0;
    /**
     * ScrollHorizontal has eight indexes, 0 to 7, one for each entry of its array, with text_size
     * last at 7.
     */
    public static final int ScrollHorizontal_compentTexts = 1;
    public static final int ScrollHorizontal_compent_num = 0;
    public static final int ScrollHorizontal_current_text_color = 5;
    public static final int ScrollHorizontal_hint_text_color = 6;
    public static final int ScrollHorizontal_padding_inner = 2;
    public static final int ScrollHorizontal_scrollbar_color = 4;
    public static final int ScrollHorizontal_scrollbar_height = 3;
    public static final int ScrollHorizontal_text_size = 7;
    /**
     * SohuOverlayView's twelve indexes cover 0 to 11. gestureStrokeWidth is first and orientation
     * is last, matching the twelve-entry array.
     */
    public static final int SohuOverlayView_eventsInterceptionEnabled = 9;
    public static final int SohuOverlayView_fadeDuration = 4;
    public static final int SohuOverlayView_fadeEnabled = 10;
    public static final int SohuOverlayView_fadeOffset = 3;
    public static final int SohuOverlayView_gestureColor = 1;
    public static final int SohuOverlayView_gestureStrokeAngleThreshold = 8;
    public static final int SohuOverlayView_gestureStrokeLengthThreshold = 6;
    public static final int SohuOverlayView_gestureStrokeSquarenessThreshold = 7;
    public static final int SohuOverlayView_gestureStrokeType = 5;
    public static final int SohuOverlayView_gestureStrokeWidth = 0;
    public static final int SohuOverlayView_orientation = 11;
    public static final int SohuOverlayView_uncertainGestureColor = 2;
    /**
     * Switch_Style_switchStyle and Switch_thumb are both 0 without clashing. The first reads the
     * one-entry Switch_Style array and the second reads the five-entry Switch array. The whole
     * prefix before the attribute name picks the array.
     */
    public static final int Switch_Style_switchStyle = 0;
    public static final int Switch_switchMinWidth = 3;
    public static final int Switch_switchPadding = 4;
    public static final int Switch_thumb = 0;
    public static final int Switch_trackOff = 2;
    public static final int Switch_trackOn = 1;
    /**
     * Tgl_CircleImageView uses indexes 0 to 3 into a four-entry array, with border_width first and
     * fill_color last.
     */
    public static final int Tgl_CircleImageView_tgl_civ_border_color = 1;
    public static final int Tgl_CircleImageView_tgl_civ_border_overlay = 2;
    public static final int Tgl_CircleImageView_tgl_civ_border_width = 0;
    public static final int Tgl_CircleImageView_tgl_civ_fill_color = 3;
    /**
     * The three Tgl_PullScrollView indexes, 0 to 2, address the three ids of that array.
     */
    public static final int Tgl_PullScrollView_tgl_header = 0;
    public static final int Tgl_PullScrollView_tgl_headerHeight = 1;
    public static final int Tgl_PullScrollView_tgl_headerVisibleHeight = 2;
    /**
     * TitlebarProcessbar has a single attribute, so its only valid index is 0.
     */
    public static final int TitlebarProcessbar_process_pro = 0;
    /**
     * ToolbarCoverflow's four indexes cover 0 to 3 of its array, the two selectors before the two
     * text colors.
     */
    public static final int ToolbarCoverflow_multipage_selector = 1;
    public static final int ToolbarCoverflow_onepage_selector = 0;
    public static final int ToolbarCoverflow_original_textcolor = 2;
    public static final int ToolbarCoverflow_press_textcolor = 3;
    /**
     * ViewGroup's ten indexes, 0 to 9, pair with the ten-entry ViewGroup array and are separate
     * from the View group's numbering.
     */
    public static final int ViewGroup_addStatesFromChildren = 7;
    public static final int ViewGroup_alwaysDrawnWithCache = 6;
    public static final int ViewGroup_animateLayoutChanges = 0;
    public static final int ViewGroup_animationCache = 4;
    public static final int ViewGroup_clipChildren = 1;
    public static final int ViewGroup_clipToPadding = 2;
    public static final int ViewGroup_descendantFocusability = 8;
    public static final int ViewGroup_layoutAnimation = 3;
    public static final int ViewGroup_persistentDrawingCache = 5;
    public static final int ViewGroup_splitMotionEvents = 9;
    /**
     * View is the largest group. Its 65 indexes use each of 0 to 64 exactly once, matching the 65
     * ids in the View array. Alphabetical order puts View_accessibilityFocusable at 64 first,
     * while View_id at 0 comes midway.
     */
    public static final int View_accessibilityFocusable = 64;
    public static final int View_alpha = 48;
    public static final int View_contentDescription = 45;
    public static final int View_drawingCacheQuality = 38;
    public static final int View_duplicateParentState = 40;
    public static final int View_fadeScrollbars = 17;
    public static final int View_fadingEdge = 27;
    public static final int View_fadingEdgeLength = 29;
    public static final int View_filterTouchesWhenObscured = 37;
    public static final int View_fitsSystemWindows = 13;
    public static final int View_focusable = 10;
    public static final int View_focusableInTouchMode = 11;
    public static final int View_hapticFeedbackEnabled = 44;
    public static final int View_id = 0;
    public static final int View_importantForAccessibility = 63;
    public static final int View_isScrollContainer = 16;
    public static final int View_keepScreenOn = 39;
    public static final int View_layerType = 59;
    public static final int View_layoutDirection = 60;
    public static final int View_longClickable = 35;
    public static final int View_minHeight = 41;
    public static final int View_minWidth = 42;
    public static final int View_nextFocusDown = 33;
    public static final int View_nextFocusForward = 34;
    public static final int View_nextFocusLeft = 30;
    public static final int View_nextFocusRight = 31;
    public static final int View_nextFocusUp = 32;
    public static final int View_onClick = 46;
    public static final int View_overScrollMode = 47;
    public static final int View_padding = 3;
    public static final int View_paddingBottom = 7;
    public static final int View_paddingEnd = 9;
    public static final int View_paddingLeft = 4;
    public static final int View_paddingRight = 6;
    public static final int View_paddingStart = 8;
    public static final int View_paddingTop = 5;
    public static final int View_requiresFadingEdge = 28;
    public static final int View_rotation = 53;
    public static final int View_rotationX = 54;
    public static final int View_rotationY = 55;
    public static final int View_saveEnabled = 36;
    public static final int View_scaleX = 56;
    public static final int View_scaleY = 57;
    public static final int View_scrollX = 1;
    public static final int View_scrollY = 2;
    public static final int View_scrollbarAlwaysDrawHorizontalTrack = 25;
    public static final int View_scrollbarAlwaysDrawVerticalTrack = 26;
    public static final int View_scrollbarDefaultDelayBeforeFade = 19;
    public static final int View_scrollbarFadeDuration = 18;
    public static final int View_scrollbarSize = 20;
    public static final int View_scrollbarStyle = 15;
    public static final int View_scrollbarThumbHorizontal = 21;
    public static final int View_scrollbarThumbVertical = 22;
    public static final int View_scrollbarTrackHorizontal = 23;
    public static final int View_scrollbarTrackVertical = 24;
    public static final int View_scrollbars = 14;
    public static final int View_soundEffectsEnabled = 43;
    public static final int View_textAlignment = 62;
    public static final int View_textDirection = 61;
    public static final int View_transformPivotX = 51;
    public static final int View_transformPivotY = 52;
    public static final int View_translationX = 49;
    public static final int View_translationY = 50;
    public static final int View_verticalScrollbarPosition = 58;
    public static final int View_visibility = 12;
    /**
     * VolumeBarPreference uses four indexes into a four-entry array, with maxValue at 0.
     */
    public static final int VolumeBarPreference_causeKBDCreate = 1;
    public static final int VolumeBarPreference_leftLabel = 2;
    public static final int VolumeBarPreference_maxValue = 0;
    public static final int VolumeBarPreference_rightLabel = 3;
    /**
     * Workspace, actionbar and styleableProcessDefalt are small groups. Their indexes stay within
     * their own arrays of one, two and one entries.
     */
    public static final int Workspace_defaultScreen = 0;
    public static final int actionbar_title_text_color = 1;
    public static final int actionbar_up_icon = 0;
    public static final int styleableProcessDefalt_titlebar_process_default_style = 0;
    /**
     * tgl_AnimDownloadProgressButton's five indexes, 0 to 4, fill its five-entry array, with
     * radius first and text_covercolor last.
     */
    public static final int tgl_AnimDownloadProgressButton_progressbtn_backgroud_color = 1;
    public static final int tgl_AnimDownloadProgressButton_progressbtn_backgroud_second_color = 2;
    public static final int tgl_AnimDownloadProgressButton_progressbtn_radius = 0;
    public static final int tgl_AnimDownloadProgressButton_progressbtn_text_color = 3;
    public static final int tgl_AnimDownloadProgressButton_progressbtn_text_covercolor = 4;
    /**
     * tgl_EditView's nine indexes cover 0 to 8, from image_width at 0 to centerInParent at 8.
     */
    public static final int tgl_EditView_centerInParent = 8;
    public static final int tgl_EditView_image_height = 1;
    public static final int tgl_EditView_image_width = 0;
    public static final int tgl_EditView_left = 7;
    public static final int tgl_EditView_push_image = 2;
    public static final int tgl_EditView_push_image_height = 4;
    public static final int tgl_EditView_push_image_padding = 5;
    public static final int tgl_EditView_push_image_width = 3;
    public static final int tgl_EditView_top = 6;
    /**
     * tgl_TextStyle is the final group, with thirteen indexes 0 to 12 for a thirteen-entry array;
     * text_color is at 0.
     */
    public static final int tgl_TextStyle_text_style_end_color = 5;
    public static final int tgl_TextStyle_text_style_gradient_height = 11;
    public static final int tgl_TextStyle_text_style_gradient_width = 12;
    public static final int tgl_TextStyle_text_style_shadow_color = 9;
    public static final int tgl_TextStyle_text_style_shadow_radius = 6;
    public static final int tgl_TextStyle_text_style_shadow_x_posi = 7;
    public static final int tgl_TextStyle_text_style_shadow_y_posi = 8;
    public static final int tgl_TextStyle_text_style_start_color = 4;
    public static final int tgl_TextStyle_text_style_stroke_color = 3;
    public static final int tgl_TextStyle_text_style_stroke_width = 2;
    public static final int tgl_TextStyle_text_style_text_color = 0;
    public static final int tgl_TextStyle_text_style_text_size = 1;
    public static final int tgl_TextStyle_text_style_tile_mode = 10;
    /**
     * The attribute id arrays start here. Each array's length equals the count of index constants
     * sharing its name as prefix, and its ids ascend. Inserting an id in the middle shifts the
     * position of every later attribute, so their index constants must be renumbered too.
     */
    public static final int[] AbsListView = {2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};
    /**
     * This is the only array here whose first id lies outside the consecutive sequence the others
     * draw from. The remaining five continue that sequence.
     */
    public static final int[] ActionItemAttr = {16842960, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989};
    public static final int[] CandidateView = {2130771990, 2130771991, 2130771992, 2130771993};
    /**
     * Eighteen entries, read through DragSortListView_collapsed_height at 0 up to
     * DragSortListView_use_default_controller at 17.
     */
    public static final int[] DragSortListView = {2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011};
    public static final int[] GuideAction = {2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019};
    public static final int[] LayerFlingListView = {2130772020, 2130772021, 2130772022, 2130772023, 2130772024};
    public static final int[] ListView = {2130772025, 2130772026, 2130772027, 2130772028, 2130772029};
    public static final int[] PinterestLikeAdapterView = {2130772030, 2130772031, 2130772032, 2130772033};
    /**
     * PinterestView's ids are lower than AbsListView's, so the order of these declarations does
     * not follow id order. No id appears in two arrays.
     */
    public static final int[] PinterestView = {2130771971, 2130771972, 2130771973};
    public static final int[] PixelPreference = {2130772034, 2130772035};
    public static final int[] RadioGroupPreference = {2130772036, 2130772037};
    public static final int[] ScrollHorizontal = {2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045};
    public static final int[] ScrollHorizontalDefalt = {2130772046};
    public static final int[] SohuOverlayView = {2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058};
    /**
     * Switch and Switch_Style hold different ids, which is why the two index 0 constants do not
     * collide.
     */
    public static final int[] Switch = {2130772059, 2130772060, 2130772061, 2130772062, 2130772063};
    public static final int[] Switch_Style = {2130772064};
    public static final int[] Tgl_CircleImageView = {2130772065, 2130772066, 2130772067, 2130772068};
    public static final int[] Tgl_PullScrollView = {2130772069, 2130772070, 2130772071};
    public static final int[] TitlebarProcessbar = {2130772072};
    public static final int[] ToolbarCoverflow = {2130772073, 2130772074, 2130772075, 2130772076};
    /**
     * 65 entries, one per View index constant 0 to 64.
     */
    public static final int[] View = {2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141};
    public static final int[] ViewGroup = {2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148, 2130772149, 2130772150, 2130772151};
    public static final int[] VolumeBarPreference = {2130772152, 2130772153, 2130772154, 2130772155};
    public static final int[] Workspace = {2130772156};
    public static final int[] actionbar = {2130772157, 2130772158};
    public static final int[] styleableProcessDefalt = {2130772159};
    public static final int[] tgl_AnimDownloadProgressButton = {2130772160, 2130772161, 2130772162, 2130772163, 2130772164};
    public static final int[] tgl_EditView = {2130772165, 2130772166, 2130772167, 2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 2130772173};
    /**
     * The last array, read through the thirteen tgl_TextStyle indexes.
     */
    public static final int[] tgl_TextStyle = {2130772174, 2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184, 2130772185, 2130772186};
}
