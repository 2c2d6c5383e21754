/*
 * Holds the single current Theme and switches it. switchThemeMode picks a default or custom folder
 * for normal or float mode and loads it. It then passes the theme's image path and ini files to
 * DrawableLoader and to the animation and sound settings, and sets the IME's input flags. The
 * query methods read the current theme's path and layout config, comparing the path with the
 * configured system and float default paths. One instance is shared through getInstance and
 * ThemeManagerFactory.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;

/**
 * 该类是系统主题管理类，所有的主题相关都需要从这里获得 主题路径配置使用默认路径
 * Environment.SYSTEM_THEME_PATH,Environment.FLOAT_MODE_THEME_PATH,也可以通过setSystemThemePath修改
 */
final public class UserThemeManager {

	static UserThemeManager instance;

	/**
	 * These defaults are read when the manager is created. isSystemTheme, isCustomTheme and
	 * isFloatTheme compare the current theme path against them.
	 */
	private String systemThemePath = Environment.SYSTEM_THEME_PATH;
	private String floatModeThemePath = Environment.FLOAT_MODE_THEME_PATH;
	private String themeName;
	private Theme currentTheme;
	private int switchCount = 0;

	UserThemeManager() {
	}

	public static UserThemeManager getInstance() {
		if (instance == null) {
			instance = new UserThemeManager();
		}
		return instance;
	}

	/**
	 * 该方法是重新设置默认的系统主题保存路径,保存路径以"/"结尾
	 * @param thmeFolder
	 */
	public void setSystemThemePath(String thmeFolder) {
		systemThemePath = thmeFolder;
	}

	/**
	 * 该方法是重新设置系统主题名称
	 * @param name
	 */
	public void setThemeName(String name) {
		themeName = name;
	}
	
	public boolean switchTheme(String obj, Context context) {
		// Without a running IME instance, the switch uses normal (non-float) mode.
		return switchThemeMode(obj, SogouIME.instance == null ? false
				: SogouIME.instance.compactMode(), context);
	}

	/**
	 * 该方法完成主题切换 切换到系统主题使用空参数，非空参数切换到用户自定义主题
	 * 
	 * @return true: 切换到了自定义主题且参数不是".wallpaper" false: 其他情况
	 */
	public boolean switchThemeMode(String obj, boolean floatMode,
			Context context) {
		logDebug("switchThemeTo:" + obj);
		CharSequence themePath = null;
		boolean result = false;
		switchCount = 0;
		
		// Only whether obj is empty decides the folder; any non-empty value selects the fixed
		// custom folder for the mode. The empty non-float case uses the folder last chosen by
		// ThemeResourceHelper.getThemeDir.
		if (TextUtils.isEmpty(obj)) {
			if (floatMode) {
				themePath = Environment.FLOAT_MODE_THEME_PATH;
			} else {
				themePath = ThemeResourceHelper.getCurrentThemeDir();
			}
		} else {
			if (floatMode) {
				themePath = Environment.FLOAT_MODE_CUSTOM_THEME_PATH;
			} else {
				themePath = Environment.CUSTOM_THEME_PATH;
			}
		}
		// An empty path, e.g. getThemeDir never called or an unmapped resolution giving null,
		// leaves the current theme and all loaders unchanged and returns false.
		if (!TextUtils.isEmpty(themePath)) {			
			Theme newTheme = new Theme(themePath.toString(), floatMode, context);
			if (newTheme != null) {
				System.out.println("sxx+++++UserThemeManager+++++switchThemeTo+++++++newTheme.getImageResourcePath()++++++++++"+ newTheme.getImageResourcePath());
				// The resource path must be set first, because supportsAnim below reads
				// phoneTheme.ini from DrawableLoader's resource path.
				DrawableLoader.setResourcePath(newTheme.getImageResourcePath());
				DrawableLoader.setImagesConfig(newTheme
						.getResource("images.ini", context));
				DrawableLoader.setPhoneSkinConfig(newTheme.getResourceByPath(
						newTheme.getImageResourcePath() + "phoneSkin.ini", context));
				DrawableLoader.setKeysConfig(newTheme.getResourceByPath(
						newTheme.getImageResourcePath() + "keys.ini", context));

				// When anim.ini loads, both IME flags are turned on; in every other case both are
				// off.
				if (supportsAnim()) {
						SkinAnimator.setAnimConfig(newTheme
								.getResourceByPath(newTheme.getImageResourcePath()
										+ "anim.ini", context));
						if (SkinAnimator.getAnimConfig() != null) { // 准备好了
							SogouIME.inputLocked = true;
		                    SogouIME.predictionEnabled = true;
						} else {
							SogouIME.predictionEnabled = false;
							SogouIME.inputLocked = false;
						}
				} else {
					SkinAnimator.setAnimConfig((IniConfig) null);
					SogouIME.predictionEnabled = false;
					SogouIME.inputLocked = false;
				}
				// Settings are reset either way; they are re-initialised only when the theme ships
				// sound_android.ini.
				if (hasFile(newTheme.getImageResourcePath() + "sound_android.ini")) {
					AppSettings.reset();
					AppSettings.init(SogouAppApplication.mAppContxet);
					DrawableLoader.setSoundConfig(newTheme.getResourceByPath(newTheme.getImageResourcePath()
							+ "sound_android.ini", context));
				} else {
					AppSettings.reset();
					DrawableLoader.setSoundConfig((IniConfig) null);
				}
				currentTheme = newTheme;
				// E.g. obj "" gives false, "mytheme" gives true, ".wallpaper" gives false,
				// although the theme is switched in each case.
				result = obj != null && !obj.isEmpty()
						&& !".wallpaper".equals(obj);
			}
			
		}

		return result;
	}
	
	public IniConfig getImageResource(CharSequence fileName, Context context){
		// Returns null until a theme has been switched in. Float-mode name translation happens
		// inside Theme.getResource.
		return currentTheme != null ? currentTheme.getResource(fileName, context): null;
	}

	public IniConfig loadThemeIni(CharSequence fileName, Context context) {
		return getImageResource(fileName, context);
	}

	public IniConfig getThemeFilePath(CharSequence fileName, Context context) {
		return getImageResource(fileName, context);
	}

	/**
	 * 获取当前主题尺寸
	 * 
	 */
	final public int getThemeSize() {
		// Requires a prior successful switch. With assertions disabled, a missing theme surfaces
		// as a NullPointerException on the next line.
		assert currentTheme != null;
		return currentTheme.getConfig().getThemeSize();
	}

	/**
	 * 获取当前主题给出的键盘模板名称
	 */
	final public CharSequence getLayoutName(int maxX, int maxY) {
		assert currentTheme != null;
		return currentTheme.getConfig().getLayoutName(maxX, maxY,
				currentTheme.floatMode);
	}

	/**
	 * 获取当前主题相关配置值
	 */
	final public int getLayoutValue(int maxX, int maxY) {
		assert currentTheme != null;
		return currentTheme.getConfig().getLayoutValue(maxX, maxY);
	}

	/**
	 * 获取当前主题是否是系统主题
	 * 
	 */
	public final boolean isSystemTheme() {
	    assert currentTheme != null;
		// True when the current path equals either configured default. The folder from
		// getCurrentThemeDir counts only if it was also set as systemThemePath.
		return currentTheme.getThemePath().equals(systemThemePath)
				|| currentTheme.getThemePath().equals(floatModeThemePath);
	}
	
	public final boolean isSystemThemeActive() {
        assert currentTheme != null;
        return (currentTheme.getThemePath().equals(systemThemePath)
                || currentTheme.getThemePath().equals(floatModeThemePath))
                && !SogouIME.fuzzyPinyinEnabled;
    }
	
	/**
	 * 获取当前主题是否是自定义主题
	 * 
	 */
	public final boolean isCustomTheme() {
	    assert currentTheme != null;
		try {
			// Any exception, such as one from a null path, is reported as not custom.
			if (!systemThemePath.equals(currentTheme.getThemePath())
					&& !floatModeThemePath.equals(currentTheme.getThemePath())) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 获取当前主题是否是悬浮模式主题
	 * 
	 */
	public final boolean isFloatTheme() {
	    assert currentTheme != null;
		try {
			// A float theme is either the float default folder or the float custom folder.
			if (floatModeThemePath.equals(currentTheme.getThemePath())||Environment.FLOAT_MODE_CUSTOM_THEME_PATH.equals(currentTheme.getThemePath())) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断该主题是否有自定义数字皮肤
	 * 
	 * @return
	 */
	public final boolean hasPhoneSkin() {
	    assert currentTheme != null;
		return !SogouIME.fuzzyPinyinEnabled && new File(currentTheme.getImageResourcePath()
				+ "phoneSkin.ini").exists();
	}

	/**
	 * 返回当前主题是否启用主题样式
	 */
	final public boolean isStyleEnabled() {
        return currentTheme != null ? currentTheme.isStyleEnabled() : false;
    }

	private final static void logDebug(String message) {
		Log.d("ThemeManager", message);
	}
	
	private final boolean supportsAnim() {
		// Only anim_version exactly 1 enables animation. A missing phoneTheme.ini, or the fallback
		// 0, gives false.
		final String configPath = DrawableLoader.getResourcePath() + "phoneTheme.ini";
        if (new File(configPath).exists()) {
            final int animVersion = DrawableLoader.getInt(new IniConfig(configPath), "General",
                    "anim_version", 0);
            return animVersion >= 1
                    && animVersion <= 1;
        }
        return false;
    }
	
	private final boolean hasFile(String filePath) {
		boolean result = false;
		if(filePath != null) {
			File hasStickModeFile = new File(filePath);
			result = hasStickModeFile.exists();
		}
		return result;
	}
	
	/**
	 * 当前主题解压创建好的主题路径
	 */
	public final String getThemePath() {
		// Returns null before the first successful switch.
		return currentTheme != null ? currentTheme.getThemePath() : null;
	}
}
