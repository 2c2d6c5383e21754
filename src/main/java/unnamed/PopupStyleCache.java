/*
 * Builds PopupStyle objects by name on demand and caches them in a process-wide singleton. A style
 * starts as a clone of a default whose sizes come from the screen width and whose backgrounds come
 * from the PopupBG section. Values from the style's own section in the construction-time config
 * are applied next, then values from DrawableLoader.getCurrentConfig when that is non-null. The
 * result is stored, so later requests for the name read no config at all. resetInstance drops the
 * singleton, and the next getInstance builds a fresh default and an empty cache.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.HashMap;
import java.util.Map;

public class PopupStyleCache {
	private IniConfig iniConfig;
	
	private Map<String, PopupStyle> styles;
	
	private PopupStyle defaultStyle; 
	
	private PopupStyleCache(IniConfig iniConfig) {
		this.iniConfig = iniConfig;
		
		styles = new HashMap<String, PopupStyle>();
		
		// Runs after iniConfig is assigned because createDefaultStyle reads it for the PopupBG
		// backgrounds.
		defaultStyle = createDefaultStyle();
	}
	
	private static PopupStyleCache instance;
	
	/**
	 * The iniConfig argument matters only on the first call or the first after resetInstance;
	 * later calls return the existing cache whatever config is passed.
	 */
	public static PopupStyleCache getInstance(IniConfig iniConfig) {
		if (instance == null) {
			instance = new PopupStyleCache(iniConfig);
		}
		
		return instance;
	}

	/**
	 * A name is built once and then served from the map, so config changes made later are seen
	 * only after resetInstance.
	 */
	public PopupStyle getStyle(String styleName) {
		PopupStyle style = styles.get(styleName);
		if (style == null) {
			// Cloning leaves defaultStyle untouched for later names, though the clone still shares
			// its paddings Rect and Drawables.
			style = (PopupStyle)defaultStyle.clone();
			style.name = styleName;
			
			style = loadStyle(style, defaultStyle, styleName, iniConfig); 
			
			style = refreshStyle(style, styleName);
			
			styles.put(styleName, style);
		}
		
		return style;
	}
	
	public void resetInstance() {
		instance = null;
	}
	
	private PopupStyle loadStyle(PopupStyle style, PopupStyle defaultStyle, 
			String styleName, IniConfig config) {
		// Screen width is passed as the parent size for every dimension read and for the paddings.
		int parentSize = Environment.getScreenWidth();
		
		style.offset = DrawableLoader.readDimension(config, styleName, 
				"OFFSET", 
				parentSize, defaultStyle.offset);
		
		// Paddings fall back to DrawableLoader.defaultPaddings rather than defaultStyle.paddings;
		// createDefaultStyle sets those to the same object.
		style.paddings = DrawableLoader.readRect(config, styleName, 
				"PADDINGS", 
				parentSize, DrawableLoader.defaultPaddings);
		
		style.minHeight = DrawableLoader.readDimension(config, styleName, 
				"MIN_HEIGHT", 
				parentSize, defaultStyle.minHeight);
		
		style.minWidth = DrawableLoader.readDimension(config, styleName, 
				"MIN_WIDTH", 
				parentSize, defaultStyle.minWidth);
		
		style.alpha = DrawableLoader.readInt(config, styleName, 
				"ALPHA", 
				defaultStyle.alpha);
		
		style.delayBeforeShow = DrawableLoader.readInt(config, styleName, 
				"DELAY_BEFORE_SHOW", 
				defaultStyle.delayBeforeShow);
		
		style.delayBeforeHide = DrawableLoader.readInt(config, styleName, 
				"DELAY_BEFORE_HIDE", 
				defaultStyle.delayBeforeHide);

		// Prefer the flagged background; otherwise fall back to the plain images and the default style's.
		style.bgImage = DrawableLoader.loadPreferredBackground(config, styleName, 
				"BG_IMAGE", true);
		// On this path bgImage2 comes only from the preferred lookup and may stay null; the
		// default style's images are not used.
		if (style.bgImage != null) {
			style.bgImage2 = DrawableLoader.loadPreferredBackground(config, styleName, 
					"BG_IMAGE2", true);
			return style;
		}
		
		style.bgImage = DrawableLoader.loadBackground(config, styleName, 
				"BG_IMAGE");
		
		style.bgImage2 = DrawableLoader.loadBackground(config, styleName,
				"BG_IMAGE2");
		
		// Each background falls back to the default's on its own, so a style can end up with its
		// own bgImage and the default's bgImage2.
		if (style.bgImage == null && defaultStyle != null) {
			style.bgImage = defaultStyle.bgImage;
		}
		
		if (style.bgImage2 == null && defaultStyle != null) {
			style.bgImage2 = defaultStyle.bgImage2;
		}

		return style;
	}
	
	/**
	 * Reads the same keys as loadStyle from the current config, passing the style's present values
	 * as defaults; backgrounds are not re-read. With no current config the style is returned
	 * unchanged.
	 */
	private PopupStyle refreshStyle(PopupStyle style, String styleName) {
		IniConfig config = DrawableLoader.getCurrentConfig();
		
		if (config != null) {
			int parentSize = Environment.getScreenWidth();
			
			style.offset = DrawableLoader.readDimension(config, styleName, 
					"OFFSET", 
					parentSize, style.offset);
			
			style.paddings = DrawableLoader.readRect(config, styleName, 
					"PADDINGS", 
					parentSize, style.paddings);
			
			style.minHeight = DrawableLoader.readDimension(config, styleName, 
					"MIN_HEIGHT", 
					parentSize, style.minHeight);
			
			style.minWidth = DrawableLoader.readDimension(config, styleName, 
					"MIN_WIDTH", 
					parentSize, style.minWidth);
			
			style.alpha = DrawableLoader.readInt(config, styleName, 
					"ALPHA", 
					style.alpha);
			
			style.delayBeforeShow = DrawableLoader.readInt(config, styleName, 
					"DELAY_BEFORE_SHOW", 
					style.delayBeforeShow);
			
			style.delayBeforeHide = DrawableLoader.readInt(config, styleName, 
					"DELAY_BEFORE_HIDE", 
					style.delayBeforeHide);
		}
				
		return style;
	}
	
	/**
	 * For a 1080 px wide screen: offset = (int)(-0.2 × 1080) = -216 and minHeight = minWidth =
	 * (int)(0.25 × 1080) = 270. alpha -1 and the delays of 70 and 60 are fixed, not read from
	 * config.
	 */
	private PopupStyle createDefaultStyle() {
		int parentSize = Environment.getScreenWidth();
		
		PopupStyle style = new PopupStyle();
		
		style.offset = (int) (-0.2F * parentSize);
		style.paddings = DrawableLoader.defaultPaddings;
		style.minHeight = (int) (parentSize * 0.25F);
		style.minWidth = (int) (parentSize * 0.25F);
		style.alpha = -1;
		style.delayBeforeShow = 70;
		style.delayBeforeHide = 60;
		
		// Same background preference as loadStyle but from the PopupBG section, with nothing
		// further to fall back on, so both images may stay null.
		style.bgImage = DrawableLoader.loadPreferredBackground(iniConfig, 
				"PopupBG", "BG_IMAGE", true);
		if (style.bgImage != null) {
			style.bgImage2 = DrawableLoader.loadPreferredBackground(iniConfig, 
					"PopupBG", "BG_IMAGE2", true);
			return style;
		}
		
		style.bgImage = DrawableLoader.loadBackground(iniConfig, 
				"PopupBG", "BG_IMAGE");
		
		style.bgImage2 = DrawableLoader.loadBackground(iniConfig, 
				"PopupBG", "BG_IMAGE2");
		
		return style;
	}
}
