/*
 * Loads one theme folder and answers lookups of its ini files: from disk, or from the app's assets
 * when the path contains "default_theme/". The constructor parses theme.ini into the layout config
 * and maps logical names such as "images.ini" or "port/keys.ini" to real paths. It also creates
 * the parse cache and reads the style flag. getResource turns a logical name into its float-mode
 * form when needed, resolves it through the map and parses each file once. Theme paths are used as
 * plain prefixes, so they must end with "/".
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class Theme {
	/** 主题样式启用标志 */
	protected boolean styleEnabled = false;
	/** 非悬浮模式的主题目录，悬浮模式则为null */
	protected String systemThemePath;
	/** 悬浮模式的主题目录，非悬浮模式则为null */
	protected String userThemePath;
	/** 当前是否为悬浮模式 */
	protected boolean floatMode;
	/** 配置文件名到文件路径的映射 */
	protected HashMap<CharSequence, CharSequence> resourcePathMap;
	/** 缓存运行时读取的ini文件 */
	protected HashMap<CharSequence, IniConfig> resourceCache;
	/** 主题布局配置 */
	protected ThemeLayoutConfig layoutConfig;

	/**
	 * Neither branch runs when theme.ini is not a file and the path lacks "default_theme/". The
	 * theme then has no layout config, path map or cache, so getConfig and getResource return
	 * null. If both conditions hold, the asset branch runs second and replaces what the disk
	 * branch built.
	 */
	public Theme(String themeName, boolean floatMode, Context context) {
		this.floatMode = floatMode;
		if (floatMode) {
			userThemePath = themeName;
		} else {
			systemThemePath = themeName;
		}
		final String configFilePath = themeName + "theme.ini";
		if (new File(configFilePath).isFile()) {
			IniConfig configFileContent = IniParser.load(configFilePath);
			layoutConfig = new ThemeLayoutConfig().parse(
					configFileContent, floatMode);
			createFileMap(themeName, floatMode);
			resourceCache = new HashMap<CharSequence, IniConfig>();
			styleEnabled = hasStyleConfig(themeName);
		} 
		
		if(!TextUtils.isEmpty(configFilePath) && configFilePath.contains("default_theme/")) {
			IniConfig configFileContent = IniParser.load(configFilePath, context);
			layoutConfig = new ThemeLayoutConfig().parse(
					configFileContent, floatMode);
			createAssetFileMap(themeName, floatMode, context);
			resourceCache = new HashMap<CharSequence, IniConfig>();
			styleEnabled = hasStyleConfigAssets(themeName, context);
		}
	}

	/**
	 * Picks the path the constructor set for the current mode, e.g. "/t/a/" gives "/t/a/res/".
	 */
	String getImageResourcePath() {
		return floatMode ? userThemePath + "res/"
				: systemThemePath + "res/";
	}

	String getThemePath() {
		return floatMode ? userThemePath : systemThemePath;
	}

	ThemeLayoutConfig getConfig() {
		return layoutConfig;
	}

	boolean isStyleEnabled() {
		return styleEnabled;
	}

	/**
	 * 按文件名读取对应的ini文件，悬浮模式下使用"f_"前缀
	 * 
	 */
	public IniConfig getResource(CharSequence configFileName,
			Context context) {
		IniConfig configFileContent = null;
		// In float mode a name without "f_" is rewritten: "images.ini" becomes "f_images.ini" and
		// "port/keys.ini" becomes "port/f_keys.ini". Names with more than one slash stay as they
		// are. The test looks for "f_" anywhere in the name, not only as a prefix.
		if(floatMode && !configFileName.toString().contains("f_")) {
			String[] temp = configFileName.toString().split("/");
			if (temp.length == 1) {
				configFileName = "f_" + configFileName;
			} else if (temp.length == 2) {
				configFileName = temp[0] + "/" + "f_" + temp[1];
			}
		}
		// The map is null only when no constructor branch ran; the result is then null.
		if (resourcePathMap != null) {
			CharSequence filePath = resourcePathMap.get(configFileName);
			if (filePath != null) {
				// The map's values are StringBuilder objects, which compare by identity. A cache
				// hit therefore needs the very object stored in the map. Port and land keys built
				// from the same layout file share one builder, so they share one parsed file.
				configFileContent = resourceCache.get(filePath);
				if (configFileContent == null) {
					configFileContent = IniParser.load(filePath.toString(), context);
					resourceCache.put(filePath, configFileContent);
				}
			} 
		} 
		return configFileContent;
	}

	/**
	 * Returns null for a missing file; a built-in theme's file ("default_theme/") is read from the
	 * assets, as the constructor's asset branch reads its config. It needs resourceCache, which
	 * only the constructor branches create.
	 */
	IniConfig getResourceByPath(String filePath, Context context) {
		IniConfig configFileContent = null;
		// A path is read only when it exists on disk or names a built-in asset theme; otherwise
		// null is returned and the cache is untouched. Here the cache key is a String, so matches
		// are by content.
		if (!new File(filePath).exists() && !filePath.contains("default_theme/")) { 
        } else {
        	configFileContent = resourceCache.get(filePath);
			if (configFileContent == null) {
				configFileContent = IniParser.load(filePath.toString(), context);
				resourceCache.put(filePath, configFileContent);
			}
        }
		return configFileContent;
	}

	/**
	 * 判断主题是否启用主题样式
	 * 
	 */
	private boolean hasStyleConfig(String prepareThemePath) {
		// Style is on only when [ThemeStyleInfo] ThemeStyle is read as nonzero, with 0 as the
		// fallback given to getInt. A missing config file means off.
		final String configFilePath = prepareThemePath + "/layout/config.ini";
		File configFile = new File(configFilePath);
		if (configFile.isFile()) {
			IniConfig configFileContent = IniParser.load(configFilePath);
            int resolution = DrawableLoader.getInt(configFileContent, "ThemeStyleInfo","ThemeStyle", 0);
            return resolution != 0;
		}
        return false;
    }
	
	/**
	 * 判断主题是否启用主题样式
	 * 
	 */
	private boolean hasStyleConfigAssets(String prepareThemePath, Context context) {
		final String configFilePath = prepareThemePath + "layout/config.ini";
		File configFile = new File(configFilePath);
		// Asset paths cannot be checked with File, so a "default_theme/" path is always read
		// through the context. A disk path must be a real file.
		if (configFile.isFile() || (!TextUtils.isEmpty(configFilePath)&&configFilePath.contains("default_theme/"))) {
			IniConfig configFileContent = IniParser.load(configFilePath, context);
			int resolution = DrawableLoader.getInt(configFileContent, "ThemeStyleInfo",
					"ThemeStyle", 0);
			return resolution != 0;
		}
		return false;
	}
	
	/**
	 * 映射布局文件路径
	 * 
	 */
	void createFileMap(String currentThemePath, final boolean floatMode) {
		// Fixed entries come first. For example, in float mode "f_images.ini" maps to
		// "<theme>/layout/images.ini", and likewise for template.ini and cands.ini.
		resourcePathMap = new HashMap<CharSequence, CharSequence>();
		StringBuilder current_path_layout_new = new StringBuilder(
				currentThemePath).append("layout/");
		StringBuilder currentPathTemplate = new StringBuilder(
				current_path_layout_new)
				.append("template.ini");
		StringBuilder currentPathImage = new StringBuilder(
				current_path_layout_new).append("images.ini");
		StringBuilder currentPathCands = new StringBuilder(
				current_path_layout_new).append("cands.ini");
		String key_prefix = "";
		if (floatMode) {
			key_prefix = "f_";
		}
		resourcePathMap.put(key_prefix + "template.ini",
				currentPathTemplate);
		resourcePathMap.put(key_prefix + "images.ini",
				currentPathImage);
		resourcePathMap.put(key_prefix + "cands.ini",
				currentPathCands);

		StringBuilder current_path_layout_port_new = new StringBuilder(
				currentThemePath).append("port/");
		StringBuilder current_path_layout_land_new = new StringBuilder(
				currentThemePath).append("land/");
		String current_path_str = current_path_layout_new.toString();
		String current_path_str_port = current_path_layout_port_new.toString();
		String current_path_str_land = current_path_layout_land_new.toString();

		// The filters reject every name and fill resourcePathMap as a side effect. Order matters:
		// files in layout/ first claim both the "port/" and "land/" keys, then files in port/ and
		// land/ overwrite their own key. So port/keys.ini wins for "port/keys.ini", while
		// "land/keys.ini" still points into layout/ unless land/ has its own copy. A missing
		// directory lists nothing.
		new File(current_path_str).list(new LayoutFileFilter(this,
				current_path_layout_new, floatMode));
		new File(current_path_str_port).list(new PortFileFilter(this,
				current_path_layout_port_new, floatMode));
		new File(current_path_str_land).list(new LandFileFilter(this,
				current_path_layout_land_new, floatMode));
	}
	/**
	 * 映射布局文件路径
	 * 
	 */
	private void createAssetFileMap(String defaultThemePath,
			final boolean floatMode, Context context) {
		// Builds the same mapping as createFileMap, but from the app's assets. Layout files claim
		// both orientation keys, then the port and land folders override their own key.
		resourcePathMap = new HashMap<CharSequence, CharSequence>();
		StringBuilder defaultPathLayoutNew = new StringBuilder(
				defaultThemePath).append("layout");
		StringBuilder defaultPathTemplate = new StringBuilder(
				defaultPathLayoutNew).append("/").append("template.ini");
		StringBuilder defaultPathImage = new StringBuilder(
				defaultPathLayoutNew).append("/").append("images.ini");
		StringBuilder defaultPathCands = new StringBuilder(
				defaultPathLayoutNew).append("/").append("cands.ini");
		String key_prefix = "";
		if (floatMode) {
			key_prefix = "f_";
		}
		resourcePathMap.put(key_prefix + "template.ini",
				defaultPathTemplate);
		resourcePathMap.put(key_prefix + "images.ini",
				defaultPathImage);
		resourcePathMap.put(key_prefix + "cands.ini",
				defaultPathCands);

		StringBuilder defaultPathlayoutPortNew = new StringBuilder(
				defaultThemePath).append("port");
		StringBuilder defaultPathLayoutLandNew = new StringBuilder(
				defaultThemePath).append("land");
		try {
			System.out
					.println("sxx$$$$$$$defaultPath.toString()$$$$$$$$$$"
							+ defaultPathLayoutNew.toString());
			// AssetManager.list gives the entry names of an asset folder. Each of the three
			// folders is listed in its own try, so an IOException in one still lets the others be
			// mapped.
			String[] defaultThemeDir = context.getAssets().list(
					defaultPathLayoutNew.toString());
			System.out.println("sxx$$$$$$$defaultThemeDir != null$$$$$$$defaultThemeDir.length$$$"
					+ (defaultThemeDir != null)+","+defaultThemeDir.length);
			if (defaultThemeDir != null) {
				for (int i = 0; i < defaultThemeDir.length; i++) {
					System.out
							.println("sxx+++UserThemeManager.java++11111111111111++createFileMap+++++defaultThemeDir[i]+++"
									+ defaultThemeDir[i]);
					String fileName = defaultThemeDir[i];
					// The folder prefix has no trailing slash, so "/" is added, giving e.g.
					// "default_theme/720/phone/layout/keys.ini".
					StringBuilder defaultPathName = new StringBuilder(
							defaultPathLayoutNew).append("/").append(
							defaultThemeDir[i]);
					System.out
							.println("sxx+++UserThemeManager.java++11111111111111++createFileMap+++++defaultPathName+++"
									+ defaultPathName);
					if (!floatMode) {
						String port_key = "port/" + fileName;
						String land_key = "land/" + fileName;
						resourcePathMap.put(port_key, defaultPathName);
						resourcePathMap.put(land_key, defaultPathName);
					} else {
						String f_port_key = "port/f_" + fileName;
						String f_land_key = "land/f_" + fileName;
						resourcePathMap.put(f_port_key, defaultPathName);
						resourcePathMap.put(f_land_key, defaultPathName);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out
					.println("sxx+++UserThemeManager.java++11111111++createFileMap+++++e+++"
							+ e.getMessage());
		}
		try {
			String[] portThemeDir = context.getAssets().list(
					defaultPathlayoutPortNew.toString());
			if (portThemeDir != null) {
				
				for (int i = 0; i < portThemeDir.length; i++) {
					System.out
							.println("sxx+++UserThemeManager.java+2222222222+++createFileMap+++++portThemeDir[i]+++"
									+ portThemeDir[i]);
					String fileName = portThemeDir[i];
					StringBuilder portPathName = new StringBuilder(
							defaultPathlayoutPortNew).append("/").append(
							portThemeDir[i]);
					System.out
					.println("sxx+++UserThemeManager.java++11111111111111++createFileMap+++++portPathName+++"
							+ portPathName);
					if (!floatMode) {
						String port_key = "port/" + fileName;
						resourcePathMap.put(port_key, portPathName);
					} else {
						String f_port_key = "port/f_" + fileName;
						resourcePathMap.put(f_port_key, portPathName);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("sxx+++UserThemeManager.java++22222222222++createFileMap+++++e+++"+e.getMessage());
		}
		try {
			String[] landThemeDir = context.getAssets().list(
					defaultPathLayoutLandNew.toString());
			if (landThemeDir != null) {
				
				for (int i = 0; i < landThemeDir.length; i++) {
					System.out
							.println("sxx+++UserThemeManager.java+333333333333+++createFileMap+++++portThemeDir[i]+++"
									+ landThemeDir[i]);
					String fileName = landThemeDir[i];
					StringBuilder landPathName = new StringBuilder(
							defaultPathLayoutLandNew).append("/").append(
							landThemeDir[i]);
					System.out
					.println("sxx+++UserThemeManager.java++11111111111111++createFileMap+++++landPathName+++"
							+ landPathName);
					if (!floatMode) {
						String land_key = "land/" + fileName;
						resourcePathMap.put(land_key, landPathName);
					} else {
						String f_land_key = "land/f_" + fileName;
						resourcePathMap.put(f_land_key, landPathName);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("sxx+++UserThemeManager.java++333333333++createFileMap+++++e+++"+e.getMessage());
		}

	}
}
