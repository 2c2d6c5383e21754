/*
 * Caches the skin's button images, labels and sound paths in four SparseArrays indexed by
 * ButtonImageKeys, so one key can reach an icon, a plain drawable, a label and a sound. The
 * constructor fills the icon and drawable maps from the given image config straight away. The
 * candidate-bar, symbol-grid, cloud, composing and voice entries are loaded only when needed, from
 * the theme's cands.ini and images.ini through UserThemeManager. getDrawable and getIcon send a
 * missed key to its group's loader and then read the map again. release empties and nulls every
 * map, after which the loaders return without doing any work.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/*
 * 缓存用的按钮图标.<br>
 */
public class ButtonImageCache {
	private static String buttonImageTag = "ButtonImage";
	/**
	 * Passed to UserThemeManager to find the current theme's ini files; it is held for the whole
	 * life of the cache.
	 */
	private Context context;
	
	/**
	 * Icons keyed by ButtonImageKeys: state icons come from an entry's ICONS section, single icons
	 * from ICON, and the cloud and composing backgrounds from images.ini's NORMAL section.
	 */
	private SparseArray<Drawable> iconDrawables;
	/**
	 * Plain drawables, all loaded with the false flag; for the candidate-bar buttons,
	 * loadBackgroundDrawables may replace what cands.ini gave.
	 */
	private SparseArray<Drawable> drawables;
	/**
	 * Text labels; only BUTTON_REINPUT and BUTTON_VOICE are ever put, each by its own loader.
	 */
	private SparseArray<String> labels;
	/**
	 * Sound file paths, filled by getSoundName the first time it is needed; an entry is null where
	 * the sound config gives no path.
	 */
	private SparseArray<String> sounds;
	
	/**
	 * Loads the base buttons from imageCfg at once. These keys are not listed in any of the
	 * is...Key checks, so a key left null here stays null and never triggers a lazy load.
	 */
	public ButtonImageCache(IniConfig imageCfg, SkinConfig skinCfg, Context context) {
		this.context = context;
		
		if (iconDrawables == null) iconDrawables = new SparseArray<Drawable>();
		
		iconDrawables.clear();
		// More, Close, and further down Menu, Toolbox and Double_Line are read with loadStateIcon
		// from ICONS; the rest use loadIcon from ICON.
		iconDrawables.put(ButtonImageKeys.BUTTON_MORE, DrawableLoader.loadStateIcon(imageCfg, "Button_More", 
				"ICONS"));
		iconDrawables.put(ButtonImageKeys.BUTTON_CLOSE, DrawableLoader.loadStateIcon(imageCfg, "Button_Close", 
				"ICONS"));
		iconDrawables.put(ButtonImageKeys.BUTTON_HIDE, DrawableLoader.loadIcon(imageCfg, "Button_Hide", 
				"ICON"));
		iconDrawables.put(ButtonImageKeys.BUTTON_LOGO, DrawableLoader.loadIcon(imageCfg, "Button_Logo", 
				"ICON"));
		iconDrawables.put(ButtonImageKeys.SCROLL_BAR, DrawableLoader.loadIcon(imageCfg, "Scroll_Bar", 
				"ICON"));
		iconDrawables.put(ButtonImageKeys.BUTTON_CLOSE_ASSOCIATION, DrawableLoader.loadIcon(imageCfg, "Button_Close_Association", 
				"ICON"));
		iconDrawables.put(ButtonImageKeys.CONTACT_SIGN, DrawableLoader.loadIcon(imageCfg, "Contact_Sign", 
				"ICON"));

		iconDrawables.put(ButtonImageKeys.CORRECT_SIGN, DrawableLoader.loadIcon(imageCfg, "Correct_Sign", 
				"ICON"));
		iconDrawables.put(ButtonImageKeys.CORRECT_SIGN_H, DrawableLoader.loadIcon(imageCfg, "Correct_Sign_H", 
				"ICON"));
		iconDrawables.put(ButtonImageKeys.BUTTON_LEFT, DrawableLoader.loadIcon(imageCfg, "Button_Left", 
				"ICON"));
		iconDrawables.put(ButtonImageKeys.BUTTON_RIGHT, DrawableLoader.loadIcon(imageCfg, "Button_Right", 
				"ICON"));
		iconDrawables.put(ButtonImageKeys.SCROLL_BAR_PLATFORM, DrawableLoader.loadIcon(imageCfg, "Scroll_Bar_Platform", 
				"ICON"));
		iconDrawables.put(ButtonImageKeys.BUTTON_OPEN_SOFTKEYBOARD, DrawableLoader.loadIcon(imageCfg, "Button_Open_Softkeyboard", 
				"ICON"));

		iconDrawables.put(ButtonImageKeys.BUTTON_CANDIDATE_BACK, DrawableLoader.loadIcon(imageCfg, "Button_Candidate_Back", 
				"ICON"));
		
		iconDrawables.put(ButtonImageKeys.FANLINGXI_SIGN, DrawableLoader.loadIcon(imageCfg, "Fanlingxi_Sign", 
				"ICON"));
		iconDrawables.put(ButtonImageKeys.FANLINGXI_SIGN_H, DrawableLoader.loadIcon(imageCfg, "Fanlingxi_Sign_H", 
				"ICON"));

		iconDrawables.put(ButtonImageKeys.ENTERPRISE_SIGN, DrawableLoader.loadIcon(imageCfg, "Enterprise_Sign", "ICON"));
		iconDrawables.put(ButtonImageKeys.IDENTY_CODE_SIGN, DrawableLoader.loadIcon(imageCfg, "Identy_Code_Sign", "ICON"));
		iconDrawables.put(ButtonImageKeys.BUTTON_MENU, DrawableLoader.loadStateIcon(imageCfg, "Button_Menu", "ICONS"));
		iconDrawables.put(ButtonImageKeys.BUTTON_TOOLBOX, DrawableLoader.loadStateIcon(imageCfg, "Button_Toolbox", "ICONS"));
		iconDrawables.put(ButtonImageKeys.BUTTON_DOUBLE_LINE, DrawableLoader.loadStateIcon(imageCfg, "Button_Double_Line", "ICONS"));
		iconDrawables.put(ButtonImageKeys.DOUBLE_LINE_ICON, DrawableLoader.loadIcon(imageCfg, "Double_Line_Icon", "ICON"));
		
		// The same names are loaded again as plain drawables, plus BUTTON_FADDING, which has a
		// drawable but no icon entry, so getIcon returns null for it.
		if (drawables == null) drawables = new SparseArray<Drawable>();
		
		drawables.clear();
		drawables.put(ButtonImageKeys.BUTTON_MORE, DrawableLoader.loadDrawable(imageCfg, "Button_More", false));
		drawables.put(ButtonImageKeys.BUTTON_CLOSE, DrawableLoader.loadDrawable(imageCfg, "Button_Close", false));
		drawables.put(ButtonImageKeys.BUTTON_HIDE, DrawableLoader.loadDrawable(imageCfg, "Button_Hide", false));
		drawables.put(ButtonImageKeys.BUTTON_LOGO, DrawableLoader.loadDrawable(imageCfg, "Button_Logo", false));
		drawables.put(ButtonImageKeys.SCROLL_BAR, DrawableLoader.loadDrawable(imageCfg, "Scroll_Bar", false));
		drawables.put(ButtonImageKeys.BUTTON_CLOSE_ASSOCIATION, DrawableLoader.loadDrawable(imageCfg, "Button_Close_Association", false));
		drawables.put(ButtonImageKeys.CONTACT_SIGN, DrawableLoader.loadDrawable(imageCfg, "Contact_Sign", false));
		drawables.put(ButtonImageKeys.CORRECT_SIGN, DrawableLoader.loadDrawable(imageCfg, "Correct_Sign", false));

		drawables.put(ButtonImageKeys.CORRECT_SIGN_H, DrawableLoader.loadDrawable(imageCfg, "Correct_Sign_H", false));
		drawables.put(ButtonImageKeys.BUTTON_LEFT, DrawableLoader.loadDrawable(imageCfg, "Button_Left", false));
		drawables.put(ButtonImageKeys.BUTTON_RIGHT, DrawableLoader.loadDrawable(imageCfg, "Button_Right", false));
		drawables.put(ButtonImageKeys.SCROLL_BAR_PLATFORM, DrawableLoader.loadDrawable(imageCfg, "Scroll_Bar_Platform", false));
		drawables.put(ButtonImageKeys.BUTTON_FADDING, DrawableLoader.loadDrawable(imageCfg, "Button_Fadding", false));

		drawables.put(ButtonImageKeys.BUTTON_OPEN_SOFTKEYBOARD, DrawableLoader.loadDrawable(imageCfg, "Button_Open_Softkeyboard", false));

		drawables.put(ButtonImageKeys.BUTTON_CANDIDATE_BACK, DrawableLoader.loadDrawable(imageCfg, "Button_Candidate_Back", false));
		
		drawables.put(ButtonImageKeys.FANLINGXI_SIGN, DrawableLoader.loadDrawable(imageCfg, "Fanlingxi_Sign", false));
		drawables.put(ButtonImageKeys.FANLINGXI_SIGN_H, DrawableLoader.loadDrawable(imageCfg, "Fanlingxi_Sign_H", false));

		drawables.put(ButtonImageKeys.ENTERPRISE_SIGN, DrawableLoader.loadDrawable(imageCfg, "Enterprise_Sign", false));
		drawables.put(ButtonImageKeys.IDENTY_CODE_SIGN, DrawableLoader.loadDrawable(imageCfg, "Identy_Code_Sign", false));
		drawables.put(ButtonImageKeys.BUTTON_MENU, DrawableLoader.loadDrawable(imageCfg, "Button_Menu", false));
		drawables.put(ButtonImageKeys.BUTTON_TOOLBOX, DrawableLoader.loadDrawable(imageCfg, "Button_Toolbox", false));
		drawables.put(ButtonImageKeys.BUTTON_DOUBLE_LINE, DrawableLoader.loadDrawable(imageCfg, "Button_Double_Line", false));
		drawables.put(ButtonImageKeys.DOUBLE_LINE_ICON, DrawableLoader.loadDrawable(imageCfg, "Double_Line_Icon", false));
		
		// Labels and sounds start empty; getSoundName takes an empty sounds map to mean not yet
		// loaded.
		if (labels == null) labels = new SparseArray<String>();

		labels.clear();
		
		if (sounds == null) sounds = new SparseArray<String>();
		
		sounds.clear();
		
	}

	/**
	 * Loads the candidate-bar and symbol-grid group from cands.ini whenever getDrawable or getIcon
	 * misses a key listed in isButtonIconKey. Each run rewrites the whole group, so a key that
	 * cands.ini leaves null makes every later lookup of it reload the group. A null cands.ini
	 * leaves the maps as they were.
	 */
	public void loadButtonResources() {
		// After release the maps are null, so the loader returns here; sounds is not checked
		// because this group puts no sounds.
		if (this.iconDrawables == null || this.drawables == null || this.labels == null) return;
		
		IniConfig candsImage = UserThemeManager.getInstance().getImageResource((CharSequence) "cands.ini", context);
		if (candsImage != null) {
			iconDrawables.put(ButtonImageKeys.BUTTON_UP, DrawableLoader.loadStateIcon(candsImage, "Button_Up", 
					"ICONS"));
			iconDrawables.put(ButtonImageKeys.BUTTON_DOWN, DrawableLoader.loadStateIcon(candsImage, "Button_Down", 
					"ICONS"));
			iconDrawables.put(ButtonImageKeys.BUTTON_BACK, DrawableLoader.loadStateIcon(candsImage, "Button_Back", 
					"ICONS"));
			iconDrawables.put(ButtonImageKeys.GRID_VIEW_BACK, DrawableLoader.loadStateIcon(candsImage, "GridViewBack", 
					"ICONS"));
			iconDrawables.put(ButtonImageKeys.BUTTON_LOCK, DrawableLoader.loadStateIcon(candsImage, "Button_Lock", 
					"ICONS"));
			iconDrawables.put(ButtonImageKeys.BUTTON_FILTER, DrawableLoader.loadStateIcon(candsImage, "Button_Filter", 
					"ICONS"));
			iconDrawables.put(ButtonImageKeys.BUTTON_BACKSPACE, DrawableLoader.loadStateIcon(candsImage, "Button_Backspace", 
					"ICONS"));
			iconDrawables.put(ButtonImageKeys.MORE_CANDS_BAR, DrawableLoader.loadIcon(candsImage, "More_Cands_Bar", 
					"ICON"));
			iconDrawables.put(ButtonImageKeys.MORE_CANDS_FILTER_ITEMS, DrawableLoader.loadStateIcon(candsImage, "More_Cands_FilterItems", 
					"ICONS"));
			iconDrawables.put(ButtonImageKeys.MORE_CANDS_FILTER_CATEGORY, DrawableLoader.loadStateIcon(candsImage, "More_Cands_FilterCategory", "ICONS"));
			iconDrawables.put(ButtonImageKeys.SYMBOL_CATEGORY, DrawableLoader.loadStateIcon(candsImage, "Symbol_Category", "ICONS"));
			iconDrawables.put(ButtonImageKeys.GRID_TOP_LINE, DrawableLoader.loadIcon(candsImage, "Grid_Top_Line", "ICON"));
			iconDrawables.put(ButtonImageKeys.MORE_CANDS_FILTER_CATEGORY_TOPLINE, DrawableLoader.loadIcon(candsImage, "More_Cands_FilterCategory_Topline", "ICON"));
			// 符号键盘的图片资源
			iconDrawables.put(ButtonImageKeys.SYMBOL_BOTTOM, DrawableLoader.loadStateIcon(candsImage, "Symbol_Bottom", 
					"ICONS"));
			// 添加 “返回”
			iconDrawables.put(ButtonImageKeys.SYM_BUTTON_BACK, DrawableLoader.loadStateIcon(candsImage, "Sym_Button_Back", "ICONS"));
			iconDrawables.put(ButtonImageKeys.SYM_BUTTON_DELETE, DrawableLoader.loadStateIcon(candsImage, "Sym_Button_Delete", "ICONS"));
			// 添加 普通单元格
			iconDrawables.put(ButtonImageKeys.SYM_COMMON, DrawableLoader.loadIcon(candsImage, "Sym_Common", "ICON"));
			// 添加 英文单元格
			iconDrawables.put(ButtonImageKeys.SYM_ENG, DrawableLoader.loadIcon(candsImage, "Sym_Eng", "ICON"));
			iconDrawables.put(ButtonImageKeys.SYM_SMILE, DrawableLoader.loadIcon(candsImage, "Sym_Smile", "ICON"));

			iconDrawables.put(ButtonImageKeys.SYM_SMILEPIC, DrawableLoader.loadIcon(candsImage, "Sym_Smilepic", "ICON"));
						
			iconDrawables.put(ButtonImageKeys.SYM_NET, DrawableLoader.loadIcon(candsImage, "Sym_Net", "ICON"));
			
			iconDrawables.put(ButtonImageKeys.SYM_EMAIL, DrawableLoader.loadIcon(candsImage, "Sym_Email", "ICON"));
			
			iconDrawables.put(ButtonImageKeys.SYM_MATH, DrawableLoader.loadIcon(candsImage, "Sym_Math", "ICON"));
			
			iconDrawables.put(ButtonImageKeys.SYM_NO, DrawableLoader.loadIcon(candsImage, "Sym_No", "ICON"));
			
			iconDrawables.put(ButtonImageKeys.SYM_CHINA, DrawableLoader.loadIcon(candsImage, "Sym_CHINA", "ICON"));
			
			// The drawables from Button_Up through Symbol_Category are only provisional, because
			// loadBackgroundDrawables may overwrite some of them afterwards.
			drawables.put(ButtonImageKeys.BUTTON_UP, DrawableLoader.loadDrawable(candsImage, "Button_Up", false));
			drawables.put(ButtonImageKeys.BUTTON_DOWN, DrawableLoader.loadDrawable(candsImage, "Button_Down", false));
			drawables.put(ButtonImageKeys.BUTTON_BACK, DrawableLoader.loadDrawable(candsImage, "Button_Back", false));
			drawables.put(ButtonImageKeys.BUTTON_LOCK, DrawableLoader.loadDrawable(candsImage, "Button_Lock", false));
			drawables.put(ButtonImageKeys.BUTTON_FILTER, DrawableLoader.loadDrawable(candsImage, "Button_Filter", false));
			drawables.put(ButtonImageKeys.BUTTON_BACKSPACE, DrawableLoader.loadDrawable(candsImage, "Button_Backspace", false));
			drawables.put(ButtonImageKeys.BUTTON_REINPUT, DrawableLoader.loadDrawable(candsImage, "Button_ReInput", false));
			drawables.put(ButtonImageKeys.MORE_CANDS_BAR, DrawableLoader.loadDrawable(candsImage, "More_Cands_Bar", false));
			drawables.put(ButtonImageKeys.MORE_CANDS_FILTER_ITEMS, DrawableLoader.loadDrawable(candsImage, "More_Cands_FilterItems", false));
			drawables.put(ButtonImageKeys.SYMBOL_CATEGORY, DrawableLoader.loadDrawable(candsImage, "Symbol_Category", false));
			drawables.put(ButtonImageKeys.SYMBOL_BOTTOM, DrawableLoader.loadDrawable(candsImage, "Symbol_Bottom", false));
			drawables.put(ButtonImageKeys.SYM_BUTTON_BACK, DrawableLoader.loadDrawable(candsImage, "Sym_Button_Back", false));
			drawables.put(ButtonImageKeys.SYM_BUTTON_DELETE, DrawableLoader.loadDrawable(candsImage, "Sym_Button_Delete", false));
			
			// The reinput button's label is read from its LABEL entry, with null as the default.
			labels.put(ButtonImageKeys.BUTTON_REINPUT, DrawableLoader.getString(candsImage, "Button_ReInput", 
					"LABEL", null));
			
			// This must run after the cands.ini puts above, since it overwrites those entries only
			// where the background config gives a non-null image; in the other order cands.ini
			// would win. Example: if BG_IMAGES has Button_Up, drawables[BUTTON_UP] ends as that
			// image; if not, it keeps the cands.ini one.
			loadBackgroundDrawables();
			
			// The nine grid cells, the top row and the grid back are put after the background
			// pass, so it never overrides them.
			drawables.put(ButtonImageKeys.GRID_VIEW_LEFT_TOP, DrawableLoader.loadDrawable(candsImage, "GridViewLeftTop", false));
			drawables.put(ButtonImageKeys.GRID_VIEW_TOP_MIDDLE, DrawableLoader.loadDrawable(candsImage, "GridViewTopMiddle", false));
			drawables.put(ButtonImageKeys.GRID_VIEW_RIGHT_TOP, DrawableLoader.loadDrawable(candsImage, "GridViewRightTop", false));
			drawables.put(ButtonImageKeys.GRID_VIEW_MIDDLE_LEFT, DrawableLoader.loadDrawable(candsImage, "GridViewMiddleLeft", false));
			drawables.put(ButtonImageKeys.GRID_VIEW_MIDDLE_MIDDLE, DrawableLoader.loadDrawable(candsImage, "GridViewMiddleMiddle", false));
			drawables.put(ButtonImageKeys.GRID_VIEW_MIDDLE_RIGHT, DrawableLoader.loadDrawable(candsImage, "GridViewMiddleRight", false));
			drawables.put(ButtonImageKeys.GRID_VIEW_LEFT_BOTTOM, DrawableLoader.loadDrawable(candsImage, "GridViewLeftBottom", false));
			drawables.put(ButtonImageKeys.GRID_VIEW_BOTTOM_MIDDLE, DrawableLoader.loadDrawable(candsImage, "GridViewBottomMiddle", false));
			drawables.put(ButtonImageKeys.GRID_VIEW_RIGHT_BOTTOM, DrawableLoader.loadDrawable(candsImage, "GridViewRightBOttom", false));
			drawables.put(ButtonImageKeys.GRID_VIEW_TOP_ROW, DrawableLoader.loadDrawable(candsImage, "GridViewTopRow", false));
			drawables.put(ButtonImageKeys.GRID_VIEW_BACK, DrawableLoader.loadDrawable(candsImage, "GridViewBack", false));
		}
		
	}
	
	/**
	 * Loads the cloud group: three icons from cands.ini, then four state images from images.ini's
	 * NORMAL section. images.ini is read only when cands.ini is found, so with no cands.ini none
	 * of the seven cloud keys gets a value. Every one goes into iconDrawables only, so getDrawable
	 * on a cloud key runs this loader and still returns null.
	 */
	public void loadCloudResources() {
		if (this.iconDrawables == null || this.drawables == null || this.labels == null) return;
		
		IniConfig candsImage = UserThemeManager.getInstance().getImageResource((CharSequence) "cands.ini", context);
		if (candsImage != null) {
			iconDrawables.put(ButtonImageKeys.CLOUD_TIP, DrawableLoader.loadIcon(candsImage, "Cloud_Tip", 
					"ICON"));
			iconDrawables.put(ButtonImageKeys.CLOUD_BG, DrawableLoader.loadIcon(candsImage, "Cloud_Bg", 
					"ICON"));
			iconDrawables.put(ButtonImageKeys.CLOUD_SAME, DrawableLoader.loadIcon(candsImage, "Cloud_Same", "ICON"));
		
			IniConfig bgImage = UserThemeManager.getInstance().getImageResource((CharSequence) "images.ini", context);
			if (bgImage != null) {
				iconDrawables.put(ButtonImageKeys.CLOUD_MOTHER, 
						DrawableLoader.loadStateImage(bgImage, "Cloud_Mother", 
								"NORMAL"));
				iconDrawables.put(ButtonImageKeys.BG_CLOUD_BOTTOM, 
						DrawableLoader.loadStateImage(bgImage, "Bg_Cloud_Bottom", 
								"NORMAL"));
				iconDrawables.put(ButtonImageKeys.BG_CLOUD_TOP, 
						DrawableLoader.loadStateImage(bgImage, "Bg_Cloud_Top", 
								"NORMAL"));
				iconDrawables.put(ButtonImageKeys.BG_CLOUD_TOP_ALTER, 
						DrawableLoader.loadStateImage(bgImage, "Bg_Cloud_Top_Alter", 
								"NORMAL"));
			}
		}

	}
	
	/**
	 * Loads the composing group into iconDrawables only, nested the other way round from the cloud
	 * loader: cands.ini is read only when images.ini is found, so without images.ini none of the
	 * seven composing keys gets a value.
	 */
	public void loadComposingResources() {
		if (this.iconDrawables == null || this.drawables == null || this.labels == null) return;
		
		IniConfig bgImage = UserThemeManager.getInstance().getImageResource((CharSequence) "images.ini", context);
		
		if (bgImage != null) {
			
			iconDrawables.put(ButtonImageKeys.BG_COMPOSING_BOTTOM, 
					DrawableLoader.loadStateImage(bgImage, "Bg_Composing_Bottom", 
							"NORMAL"));
			iconDrawables.put(ButtonImageKeys.BG_COMPOSING_TOP, 
					DrawableLoader.loadStateImage(bgImage, "Bg_Composing_Top", 
							"NORMAL"));
			
			IniConfig candsImage = UserThemeManager.getInstance().getImageResource((CharSequence) "cands.ini", context);
			
			if (candsImage != null) {
				iconDrawables.put(ButtonImageKeys.COMPOSING_BG, DrawableLoader.loadIcon(candsImage, "Composing_Bg", 
						"ICON"));
				iconDrawables.put(ButtonImageKeys.COMPOSING_CORRECT_DELETE, DrawableLoader.loadIcon(candsImage, "Composing_Correct_Delete", 
						"ICON"));
				iconDrawables.put(ButtonImageKeys.COMPOSING_CORRECT_INSERT, DrawableLoader.loadIcon(candsImage, "Composing_Correct_Insert", 
						"ICON"));
				iconDrawables.put(ButtonImageKeys.COMPOSING_CORRECT_EXCHANGE, DrawableLoader.loadIcon(candsImage, "Composing_Correct_Exchange", 
						"ICON"));
				iconDrawables.put(ButtonImageKeys.COMPOSING_CORRECT_INSTEAD, DrawableLoader.loadIcon(candsImage, "Composing_Correct_Instead", 
						"ICON"));
				
			}
		}
	}
	
	/**
	 * Reads the five button sound paths from DrawableLoader.getSoundConfig, each from its sound
	 * entry with null as the default. Unlike the other loaders it needs only the sounds map. With
	 * no sound config nothing is put, so getSoundName will try again on its next call.
	 */
	public void loadSoundResources() {
		if (this.sounds == null) return;
		
		IniConfig bgImage = DrawableLoader.getSoundConfig();
		
		if (bgImage != null) {
			
			sounds.put(ButtonImageKeys.BUTTON_MORE, DrawableLoader.getFilePath(bgImage, "Button_More", 
					"sound", (String) null));
			sounds.put(ButtonImageKeys.BUTTON_CLOSE, DrawableLoader.getFilePath(bgImage, "Button_Close", 
					"sound", (String) null));
			sounds.put(ButtonImageKeys.BUTTON_OPEN_SOFTKEYBOARD, DrawableLoader.getFilePath(bgImage, "Button_Open_Softkeyboard", 
					"sound", (String) null));
			sounds.put(ButtonImageKeys.BUTTON_CLOSE_ASSOCIATION, DrawableLoader.getFilePath(bgImage, "Button_Close_Association", 
					"sound", (String) null));
			sounds.put(ButtonImageKeys.BUTTON_CANDIDATE_BACK, DrawableLoader.getFilePath(bgImage, "Button_Candidate_Back", 
					"sound", (String) null));
		}
	}

	/**
	 * Loads BUTTON_VOICE's icon, drawable and label together from cands.ini; isVoiceKey sends only
	 * that one key here.
	 */
	public void loadVoiceResources() {
		if (this.iconDrawables == null || this.drawables == null || this.labels == null) return;
		
		IniConfig candsImage = UserThemeManager.getInstance().getImageResource((CharSequence) "cands.ini", context);
		if (candsImage != null) {
			iconDrawables.put(ButtonImageKeys.BUTTON_VOICE, DrawableLoader.loadIcon(candsImage, "Button_Voice", 
					"ICON"));
			drawables.put(ButtonImageKeys.BUTTON_VOICE, DrawableLoader.loadDrawable(candsImage, "Button_Voice", false));
			labels.put(ButtonImageKeys.BUTTON_VOICE, DrawableLoader.getString(candsImage, "Button_Voice", 
					"LABEL", null));
		}
		
	}
	
	/**
	 * Overrides candidate-bar entries with images from DrawableLoader.getBackgroundCandsConfig:
	 * backgrounds from its BG_IMAGES section go into drawables, and three filter and category
	 * icons from its ICONS section go into iconDrawables. Each one is put only when non-null, so a
	 * missing entry keeps what loadButtonResources put. loadButtonResources is its only caller and
	 * calls it after its own puts.
	 */
	private void loadBackgroundDrawables() {
		IniConfig bgCandsImage = DrawableLoader.getBackgroundCandsConfig();
		if (bgCandsImage != null) {
			
			Drawable up = DrawableLoader.loadSectionDrawable(bgCandsImage, "Button_Up", "BG_IMAGES", false);
			if (up != null)
				drawables.put(ButtonImageKeys.BUTTON_UP, up);
			
			Drawable down = DrawableLoader.loadSectionDrawable(bgCandsImage, "Button_Down", "BG_IMAGES", false);
			if (down != null)
				drawables.put(ButtonImageKeys.BUTTON_DOWN, down);
			
			Drawable back = DrawableLoader.loadSectionDrawable(bgCandsImage, "Button_Back", "BG_IMAGES", false);
			if (back != null)
				drawables.put(ButtonImageKeys.BUTTON_BACK, back);
			
			Drawable lock = DrawableLoader.loadSectionDrawable(bgCandsImage, "Button_Lock", "BG_IMAGES", false);
			if (lock != null)
				drawables.put(ButtonImageKeys.BUTTON_LOCK, lock);
			
			Drawable filter = DrawableLoader.loadSectionDrawable(bgCandsImage, "Button_Filter", "BG_IMAGES", false);
			if (filter != null)
				drawables.put(ButtonImageKeys.BUTTON_FILTER, filter);
			
			Drawable backspace = DrawableLoader.loadSectionDrawable(bgCandsImage, "Button_Backspace", "BG_IMAGES", false);
			if (backspace != null)
				drawables.put(ButtonImageKeys.BUTTON_BACKSPACE, backspace);
			
			Drawable reInput = DrawableLoader.loadSectionDrawable(bgCandsImage, "Button_ReInput", "BG_IMAGES", false);
			if (reInput != null)
				drawables.put(ButtonImageKeys.BUTTON_REINPUT, reInput);
			
			Drawable more_cands_bar = DrawableLoader.loadSectionDrawable(bgCandsImage, "More_Cands_Bar", "BG_IMAGES", false);
			if (more_cands_bar != null)
				drawables.put(ButtonImageKeys.MORE_CANDS_BAR, more_cands_bar);
			
			Drawable more_cands_filterItems = DrawableLoader.loadSectionDrawable(bgCandsImage, "More_Cands_FilterItems", "BG_IMAGES", false);
			if (more_cands_filterItems != null)
				drawables.put(ButtonImageKeys.MORE_CANDS_FILTER_ITEMS, more_cands_filterItems);
			
			Drawable symbol_category = DrawableLoader.loadSectionDrawable(bgCandsImage, "Symbol_Category", "BG_IMAGES", false);
			if (symbol_category != null)
				drawables.put(ButtonImageKeys.SYMBOL_CATEGORY, symbol_category);
			
			// The same entry names are read a second time, now from the ICONS section and into the
			// icon map.
			Drawable more_cands_filterItemsIcon = DrawableLoader.loadSectionDrawable(bgCandsImage, "More_Cands_FilterItems", "ICONS", false);
			if (more_cands_filterItemsIcon != null)
				iconDrawables.put(ButtonImageKeys.MORE_CANDS_FILTER_ITEMS, more_cands_filterItemsIcon);
			
			Drawable more_cands_filterCategoryIcon = DrawableLoader.loadSectionDrawable(bgCandsImage, "More_Cands_FilterCategory", "ICONS", false);
			if (more_cands_filterCategoryIcon != null)
				iconDrawables.put(ButtonImageKeys.MORE_CANDS_FILTER_CATEGORY, more_cands_filterCategoryIcon);
			
			Drawable symbol_category_icon = DrawableLoader.loadSectionDrawable(bgCandsImage, "Symbol_Category", "ICONS", false);
			if (symbol_category_icon != null)
				iconDrawables.put(ButtonImageKeys.SYMBOL_CATEGORY, symbol_category_icon);
		}
		
	}
	
	/**
	 * Returns the plain drawable for key, loading its group first on a miss. The key must not be
	 * null, since it is compared with equals and unboxed for SparseArray, and the cache must not
	 * be released, since drawables is then null. Example: the first getDrawable(BUTTON_UP) finds
	 * nothing, isButtonIconKey matches, loadButtonResources fills the group, and the second get
	 * returns the new entry.
	 */
	public final Drawable getDrawable(Integer key) {
		Drawable result = this.drawables.get(key);
		
		if (result == null) {
			// The checks run in this order and at most one loader runs; a key in no group, such as
			// BUTTON_MORE, just returns what the constructor stored.
			if (isButtonIconKey(key)) {
				loadButtonResources();
			} else if (isCloudKey(key)) {
				loadCloudResources();
			} else if (isVoiceKey(key)) {
				loadVoiceResources();
			} else if (isComposingKey(key)) {
				loadComposingResources();
			}
		}
		// The map is read again rather than returning result, because the loader may have just put
		// the entry.
		return this.drawables.get(key);
	}
	
	/**
	 * Same lazy path as getDrawable, but it reads iconDrawables; since the loaders are shared, a
	 * miss here also refills the drawables of the candidate-bar and voice groups.
	 */
	public final Drawable getIcon(Integer key) {
		Drawable result = this.iconDrawables.get(key);
		
		if (result == null) {
			if (isButtonIconKey(key)) {
				loadButtonResources();
			} else if (isCloudKey(key)) {
				loadCloudResources();
			} else if (isVoiceKey(key)) {
				loadVoiceResources();
			} else if (isComposingKey(key)) {
				loadComposingResources();
			}
		}
		return this.iconDrawables.get(key);
	}

	/** The candidate bar's names: a button's background, its icon and its label. */
	public final Drawable getButtonBackground(Integer key) {
		return getDrawable(key);
	}

	/**
	 * Tries the icon first, which can run a group loader, then the plain drawable, which can run
	 * it again for a key that is still missing.
	 */
	public final Drawable getButtonIcon(Integer key) {
		// A key with no icon entry (the fading button) is drawn with its plain drawable.
		Drawable icon = getIcon(key);
		return icon != null ? icon : getDrawable(key);
	}

	/**
	 * Returns the label with no lazy load, so it stays null for BUTTON_REINPUT or BUTTON_VOICE
	 * until a lookup of some key in their group has run the loader.
	 */
	public final String getButtonDescription(Integer key) {
		return labels.get(key);
	}

	/** The icon for key as it shows normally. */
	public final Drawable getNormalDrawable(Integer key) {
		return getIcon(key);
	}

	/** The icon for key as it shows pressed: its own copy, set to the pressed state. */
	public final Drawable getPressedDrawable(Integer key) {
		Drawable icon = getIcon(key);
		// A drawable without a constant state cannot be copied, so the shared icon is returned as
		// it is, without the pressed state set.
		if (icon == null || icon.getConstantState() == null) {
			return icon;
		}
		// newDrawable builds a separate instance and mutate gives it its own state, so setState
		// here leaves the cached icon and other copies of it unchanged.
		Drawable pressed = icon.getConstantState().newDrawable().mutate();
		pressed.setState(StateSets.pressedState);
		return pressed;
	}

	/**
	 * Returns the sound path for key, or null when there is no storage root. The map is loaded
	 * only while it is empty; the five puts count even when a path is null, so after one load with
	 * a config the size is five and no reload happens.
	 */
	public final String getSoundName(Integer key) {
		if(AppSettings.getStorageRoot() == null){
			return null;
		}
		if (sounds.size() <= 0) loadSoundResources();
		return this.sounds.get(key);
	}
	
	/**
	 * Keys of the candidate-bar and symbol-grid group loaded by loadButtonResources. A key that
	 * loader puts but that is not listed here never triggers the load on a miss.
	 */
	private boolean isButtonIconKey(Integer key) {
		
		return 
				key.equals(ButtonImageKeys.BUTTON_UP)
				|| key.equals(ButtonImageKeys.BUTTON_DOWN)
				|| key.equals(ButtonImageKeys.BUTTON_BACK)
				|| key.equals(ButtonImageKeys.BUTTON_LOCK)
				|| key.equals(ButtonImageKeys.BUTTON_FILTER)
				|| key.equals(ButtonImageKeys.BUTTON_BACKSPACE)
				|| key.equals(ButtonImageKeys.BUTTON_REINPUT)
				|| key.equals(ButtonImageKeys.MORE_CANDS_BAR)
				|| key.equals(ButtonImageKeys.MORE_CANDS_FILTER_ITEMS)
				|| key.equals(ButtonImageKeys.MORE_CANDS_FILTER_CATEGORY)
				|| key.equals(ButtonImageKeys.SYMBOL_CATEGORY)
				|| key.equals(ButtonImageKeys.GRID_TOP_LINE)
				|| key.equals(ButtonImageKeys.MORE_CANDS_FILTER_CATEGORY_TOPLINE)
				// 符号键盘的图片资源
				|| key.equals(ButtonImageKeys.SYMBOL_BOTTOM)
				|| key.equals(ButtonImageKeys.GRID_VIEW_LEFT_TOP)
				|| key.equals(ButtonImageKeys.GRID_VIEW_TOP_MIDDLE)
				|| key.equals(ButtonImageKeys.GRID_VIEW_RIGHT_TOP)
				|| key.equals(ButtonImageKeys.GRID_VIEW_MIDDLE_LEFT)
				|| key.equals(ButtonImageKeys.GRID_VIEW_MIDDLE_MIDDLE)
				|| key.equals(ButtonImageKeys.GRID_VIEW_MIDDLE_RIGHT)
				|| key.equals(ButtonImageKeys.GRID_VIEW_LEFT_BOTTOM)
				|| key.equals(ButtonImageKeys.GRID_VIEW_BOTTOM_MIDDLE)
				|| key.equals(ButtonImageKeys.GRID_VIEW_RIGHT_BOTTOM)
				|| key.equals(ButtonImageKeys.GRID_VIEW_TOP_ROW)
				|| key.equals(ButtonImageKeys.GRID_VIEW_BACK)
				|| key.equals(ButtonImageKeys.SYM_BUTTON_BACK)
				|| key.equals(ButtonImageKeys.SYM_BUTTON_DELETE)
				|| key.equals(ButtonImageKeys.SYM_COMMON)
				|| key.equals(ButtonImageKeys.SYM_ENG)
				|| key.equals(ButtonImageKeys.SYM_SMILE)
				|| key.equals(ButtonImageKeys.SYM_SMILEPIC)
				|| key.equals(ButtonImageKeys.SYM_NET)
				|| key.equals(ButtonImageKeys.SYM_EMAIL)
				|| key.equals(ButtonImageKeys.SYM_MATH)
				|| key.equals(ButtonImageKeys.SYM_NO)
				|| key.equals(ButtonImageKeys.SYM_CHINA);
	}
	
	/**
	 * Keys loaded by loadCloudResources; all seven live only in iconDrawables.
	 */
	private boolean isCloudKey(Integer key) {
		
		return key.equals(ButtonImageKeys.CLOUD_TIP)
				|| key.equals(ButtonImageKeys.CLOUD_MOTHER)
				|| key.equals(ButtonImageKeys.CLOUD_SAME)
				|| key.equals(ButtonImageKeys.BG_CLOUD_BOTTOM)
				|| key.equals(ButtonImageKeys.BG_CLOUD_TOP)
				|| key.equals(ButtonImageKeys.CLOUD_BG)
				|| key.equals(ButtonImageKeys.BG_CLOUD_TOP_ALTER);
	}
	
	/**
	 * Keys loaded by loadComposingResources; for a non-null key, COMPOSING_BG.equals(key) gives
	 * the same answer as the key.equals form used for the others.
	 */
	private boolean isComposingKey(Integer key) {
		return key.equals(ButtonImageKeys.BG_COMPOSING_BOTTOM)
				|| key.equals(ButtonImageKeys.BG_COMPOSING_TOP)
				|| ButtonImageKeys.COMPOSING_BG.equals(key)
				|| key.equals(ButtonImageKeys.COMPOSING_CORRECT_DELETE)
				|| key.equals(ButtonImageKeys.COMPOSING_CORRECT_EXCHANGE)
				|| key.equals(ButtonImageKeys.COMPOSING_CORRECT_INSERT)
				|| key.equals(ButtonImageKeys.COMPOSING_CORRECT_INSTEAD);
	}
	
	/**
	 * BUTTON_VOICE is the only key routed to loadVoiceResources.
	 */
	private boolean isVoiceKey(Integer key) {
		
		return key.equals(ButtonImageKeys.BUTTON_VOICE);
	}
	
	/**
	 * Empties and nulls all four maps, and a second call finds them null and does nothing. After
	 * this the loaders stop at their null checks, and getDrawable, getIcon, getButtonDescription
	 * and getSoundName must not be called, since they read the maps directly.
	 */
	public final void release() {
		if (iconDrawables != null) {
			iconDrawables.clear();
			iconDrawables = null;
		}
		if (drawables != null) {
			drawables.clear();
			drawables = null;
		}
		if (labels != null) {
			labels.clear();
			labels = null;
		}
		if (sounds != null) {
			sounds.clear();
			sounds = null;
		}
	}
	
}
