package unnamed;

/** Button图片的用途命名键.<br> */
public class ButtonImageKeys {
	/**
	 * These keys are shared by every map in ButtonImageCache, so one key can index an icon, a
	 * drawable, a label and a sound. Values run from 0 to 73 with no gaps and must stay unique,
	 * because two names with one value would overwrite each other's entries; the names set to
	 * another key further down are that same key. ButtonImageCache compares keys with equals and
	 * unboxes them for SparseArray.
	 */
	public static final Integer BUTTON_UP = 0;
	public static final Integer BUTTON_DOWN = 1;
	public static final Integer BUTTON_BACK = 2;
	public static final Integer BUTTON_LOCK = 3;
	public static final Integer BUTTON_MORE = 4;
	public static final Integer BUTTON_CLOSE = 5;
	public static final Integer BUTTON_HIDE = 6;
	public static final Integer BUTTON_LOGO = 7;
	public static final Integer CLOUD_TIP = 8;
	public static final Integer CLOUD_MOTHER = 9;
	public static final Integer BUTTON_VOICE = 10;
	public static final Integer SCROLL_BAR = 11;
	public static final Integer BUTTON_FILTER = 12;
	public static final Integer BUTTON_CLOSE_ASSOCIATION = 13;
	public static final Integer CONTACT_SIGN = 14;
	public static final Integer BUTTON_LEFT = 15;
	public static final Integer BUTTON_RIGHT = 16;
	public static final Integer SCROLL_BAR_PLATFORM = 17;
	public static final Integer BUTTON_FADDING = 18;
	
	/**
	 * A key added here is loaded only if ButtonImageCache loads it in its constructor or lists it
	 * in one of its is...Key methods.
	 */
	public static final Integer BG_COMPOSING_BOTTOM = 19;
	public static final Integer BG_COMPOSING_TOP = 20;
	
	public static final Integer BG_CLOUD_BOTTOM = 21;
	public static final Integer BG_CLOUD_TOP = 22;
	
	public static final Integer CLOUD_BG = 23;
	public static final Integer COMPOSING_BG = 24;

	public static final Integer BUTTON_BACKSPACE = 25;
	public static final Integer BUTTON_REINPUT = 26;
	public static final Integer MORE_CANDS_BAR = 27;
	public static final Integer MORE_CANDS_FILTER_ITEMS = 28;
	public static final Integer MORE_CANDS_FILTER_CATEGORY = 29;
	public static final Integer SYMBOL_CATEGORY = 30;
	
	public static final Integer BUTTON_OPEN_SOFTKEYBOARD = 31;
	public static final Integer CORRECT_SIGN = 32;
	public static final Integer CORRECT_SIGN_H = 33;
	public static final Integer COMPOSING_CORRECT_DELETE = 34;
	public static final Integer COMPOSING_CORRECT_INSERT = 35;
	public static final Integer COMPOSING_CORRECT_EXCHANGE = 36;
	public static final Integer COMPOSING_CORRECT_INSTEAD = 37;
	public static final Integer CLOUD_SAME = 38;
	public static final Integer BG_CLOUD_TOP_ALTER = 39;
	public static final Integer GRID_TOP_LINE = 40;
	public static final Integer BUTTON_CANDIDATE_BACK = 41;
	public static final Integer MORE_CANDS_FILTER_CATEGORY_TOPLINE = 42;
	
	public static final Integer FANLINGXI_SIGN = 43;
	public static final Integer FANLINGXI_SIGN_H = 44;
	public static final Integer ENTERPRISE_SIGN = 45;
	public static final Integer IDENTY_CODE_SIGN = 46;
	
	/**
	 * loadButtonResources reads the nine GRID_VIEW border pieces, plus the top row and the back
	 * image, from cands.ini.
	 */
	public static final Integer GRID_VIEW_LEFT_TOP = 47;
	public static final Integer GRID_VIEW_TOP_MIDDLE = 48;
	public static final Integer GRID_VIEW_RIGHT_TOP = 49;
	public static final Integer GRID_VIEW_MIDDLE_LEFT = 50;
	public static final Integer GRID_VIEW_MIDDLE_MIDDLE = 51;
	public static final Integer GRID_VIEW_MIDDLE_RIGHT = 52;
	public static final Integer GRID_VIEW_LEFT_BOTTOM = 53;
	public static final Integer GRID_VIEW_BOTTOM_MIDDLE = 54;
	public static final Integer GRID_VIEW_RIGHT_BOTTOM = 55;
	public static final Integer GRID_VIEW_TOP_ROW = 56;
	public static final Integer GRID_VIEW_BACK = 57;
	// 符号键盘底部
	public static final Integer SYMBOL_BOTTOM = 58;
	// 返回的图标
	public static final Integer SYM_BUTTON_BACK = 59;
	public static final Integer SYM_BUTTON_DELETE = 60;
	// 普通单元格
	public static final Integer SYM_COMMON = 61;
	// 英文单元格
	public static final Integer SYM_ENG = 62;
	public static final Integer SYM_SMILE = 63;
	
	public static final Integer SYM_SMILEPIC = 64;
	// url符号单元格
	public static final Integer SYM_NET = 65;
	public static final Integer SYM_EMAIL = 66;
	public static final Integer SYM_MATH = 67;
	public static final Integer SYM_NO = 68;
	public static final Integer SYM_CHINA = 69;

	/** The symbol panel's names for the keys above. */
	public static final Integer BACK_BUTTON = SYM_BUTTON_BACK;
	public static final Integer DELETE_BUTTON = SYM_BUTTON_DELETE;
	public static final Integer LOCK_BUTTON = BUTTON_LOCK;
	public static final Integer PAGE_UP_BUTTON = BUTTON_UP;
	public static final Integer PAGE_DOWN_BUTTON = BUTTON_DOWN;
	public static final Integer BOTTOM_BAR_BACKGROUND = SYMBOL_BOTTOM;
	public static final Integer FILTER_BACKGROUND = MORE_CANDS_FILTER_ITEMS;
	/** The category icons in key order, common symbols first. */
	public static final Integer FILTER_ICON_1 = SYM_COMMON;
	public static final Integer FILTER_ICON_2 = SYM_ENG;
	public static final Integer FILTER_ICON_3 = SYM_SMILE;
	public static final Integer FILTER_ICON_4 = SYM_SMILEPIC;
	public static final Integer FILTER_ICON_5 = SYM_NET;
	public static final Integer FILTER_ICON_6 = SYM_EMAIL;
	public static final Integer FILTER_ICON_7 = SYM_MATH;
	public static final Integer FILTER_ICON_8 = SYM_NO;

	/** The candidate bar's names for keys above. */
	public static final Integer BUTTON_FADING = BUTTON_FADDING;
	public static final Integer BUTTON_IME_LEFT = BUTTON_LEFT;
	public static final Integer BUTTON_IME_RIGHT = BUTTON_RIGHT;
	/** The candidate bar's menu, toolbox and double-line buttons and the double-line sign. */
	public static final Integer BUTTON_MENU = 70;
	public static final Integer BUTTON_TOOLBOX = 71;
	public static final Integer BUTTON_DOUBLE_LINE = 72;
	public static final Integer DOUBLE_LINE_ICON = 73;
}
