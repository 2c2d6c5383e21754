/*
 * Provides static helpers for preparing theme files. It picks the built-in asset theme folder for
 * a device class and resolution, and downscales a theme's listed images in place when the theme
 * targets a resolution below 1080. It also zips a theme folder. It restores the default system or
 * float theme from assets when that folder is missing or empty, or when the notification setting
 * is on. getThemeDir stores its choice in a static field that getCurrentThemeDir returns, and
 * UserThemeManager uses that as its default theme folder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ThemeResourceHelper {
	
	/**
	 * Holds the last result of getThemeDir: "" until that is called, and null after a lookup of an
	 * unmapped resolution.
	 */
	private static String themePath = "";
	
	/**
	 * Keyed by screen resolution; only 1080, 720 and 480 have entries, in both maps.
	 */
	public final static HashMap<Integer, String> phoneThemeDirs = new HashMap<>();
	
    public final static HashMap<Integer, String> padThemeDirs = new HashMap<>();
	
	/**
	 * Base names, without ".png", of the images scaleThemeImages may rewrite; other files in res
	 * are never scaled.
	 */
	public static final String[] themeImageNames = {
        "back", "back_p", "backspace", "backspace_p", "logo", "bg", "bg1", "close", 
        "close_association", "cloud_baby", "candidate_back", "cloud_tip", "contact_sign", 
        "down", "edit_copy", "edit_paste", "edit_paste_s", "edit_select_all", "edit_cut", 
        "enter", "enter_p", "filter", "filter_s", "ime_function_edit_down", "ime_function_edit_down_s",
        "ime_function_edit_left", "ime_function_edit_left_s", "ime_function_edit_right", 
        "ime_function_edit_right_s", "ime_function_edit_up", "ime_function_edit_up_s", 
        "ime_switch_bihua", "ime_switch_en9", "ime_switch_en26", "ime_switch_hw", "ime_switch_pinyin9",
        "ime_switch_pinyin26", "lock", "lock_n", "lock_s", "lock_p", "lock_s_p", "more", "no_back", 
        "no_down", "no_more", "no_predict", "no_up", "num", "predict", "predict_p", "predict_s", 
        "predict_s_p", "separator", "separator_p", "separator_s", "shift", "shift_p", "shift_s", 
        "shift_s_p", "space", "space_p", "space_digit", "space_digit_p", "space_hw", "space_hw_p", 
        "space_voice", "space_voice_p", "space_voice_hw", "space_voice_hw_p", "up", "left", "right", 
        "candidate", "popup_bg_triangle", "popup_fg_triangle", "bg_edit_select", "bg_edit_select_p",
        "edit_delete", "edit_select", "edit_select_s", "settings_keyboard_feedback_vibration_down", 
        "settings_keyboard_feedback_vibration_up", "settings_keyboard_feedback_volume_down",
        "settings_keyboard_feedback_volume_up", "settings_cht_switch", "settings_cht_switch_p",  
        "settings_darkmode_switch", "settings_darkmode_switch_p", "settings_lingxi_switch", 
        "settings_lingxi_switch_p", "settings_slidinput_switch", "settings_slidinput_switch_p",       
        "settings_candidate_textsize_enter", "settings_hw_enter", 
        "settings_keyboard_adjust_enter", "settings_keyboard_feedback_enter", 
        "settings_moreset_enter", "more_cands_bar_icon", "open", "slip_button_boundary", 
        "correctmark", "correctmarkh", "delete", "exchange", "insert", "instead", 
        "cloud_same", "settings_fanlingxi_switch", "settings_fanlingxi_switch_p", 
        "fanlingxi_mark", "fanlingxi_mark_h", "platform_add", 
        "platform_apprecommend", "platform_barcode", "platform_camera", 
        "platform_celldict", "platform_dimcode", "platform_hotdict", 
        "platform_lbsdict", "platform_ocr", "platform_person_center_portrait_default", 
        "platform_shortcutphrases", "platform_textdirection", "platform_theme", "platform_transfer_pic", 
        "platform_voice", 
        "single_kb_change_disable_left", "single_kb_change_disable_right", 
        "single_kb_change_normal_left", "single_kb_change_normal_right", 
        "single_kb_reset_disable_left", "single_kb_reset_disable_right", 
        "single_kb_reset_normal_left", "single_kb_reset_normal_right", "enterprise", 
        "return_p", "return", "backspace_more_cand_p", "backspace_more_cand",
        };

    static {
    	phoneThemeDirs.put(1080, "default_theme/1080/phone/");
        phoneThemeDirs.put(720, "default_theme/720/phone/");
        phoneThemeDirs.put(480, "default_theme/480/phone/");
        padThemeDirs.put(1080, "default_theme/1080/pad/");
        padThemeDirs.put(720, "default_theme/720/pad/");
        padThemeDirs.put(480, "default_theme/480/pad/");
    }
    
	/**
	 * Overwrites themePath, so getCurrentThemeDir reflects the latest call. E.g. (false, 720)
	 * gives "default_theme/720/phone/", and (true, 600) gives null.
	 */
	public final static String getThemeDir(boolean isPad, int resolution){
		if (isPad) {
			themePath = padThemeDirs.get(resolution);
		} else {
			themePath = phoneThemeDirs.get(resolution);
		}
		return themePath;
	}
	
	public final static String getCurrentThemeDir(){
		return themePath;
	}
	
	/**
	 * 主题文件准备
	 * 
	 * @param themePath 主题目录
	 */
	public static boolean prepareThemeFromPath(String themePath) throws FileNotFoundException {
		boolean result = false;
		int orginResolution = readThemeTargetSizeFromFile(themePath);
		if(orginResolution < 0) {
			return result;
		}
		String srcDir = themePath + "res";
		String destDir = themePath + "res";
		result = copyThemeImages(srcDir, destDir, orginResolution);
		
		return result;
	}
	
	/**
	 * 主题文件准备
	 * 
	 * @param prepareThemePath 主题目录
	 * @param context 上下文
	 */
	public static boolean prepareThemeFromAssets(String prepareThemePath, Context context) throws FileNotFoundException {
		boolean result = false;
		int orginResolution = readThemeTargetSize(prepareThemePath, context);
		
		if(orginResolution < 0) {
			return result;
		}
		String srcDir = prepareThemePath + "/res/";
		String destDir = prepareThemePath + "/res/";

		result = copyThemeImages(srcDir, destDir, orginResolution);
		
		return result;
	}
	
	/**
	 * 拷贝主题文件
	 * 
	 * @param srcDir 原文件路径
	 * @param destDir 目标文件路径
	 * @param orginResolution 主题分辨率
	 */
	public static boolean copyThemeImages(String srcDir, String destDir, int orginResolution) throws FileNotFoundException {
		return scaleThemeImages(srcDir, destDir, themeImageNames, 1080, orginResolution);
	}
	
	 /* 主题图片转码和缩放
     * 
     * @param srcDir 要缩放的主题图片所在的文件夹
     * @param targetDir 缩放后的主题图片存放的目标文件夹
     * @param imageNames 需要缩放的主题图片
     * @param themeResolution 主题图片的原始分辨率
     * @param deviceResolution 目标分辨率
     * @return true:缩放并复制图片成功；false:缩放或者复制图片失败
     */
    public static boolean scaleThemeImages(String srcDir, String targetDir,
            String[] imageNames, int themeResolution, int deviceResolution) throws FileNotFoundException {
    	boolean ret = false;
    	// Built-in asset themes are never rewritten: a null srcDir or one containing
    	// "default_theme/" returns false.
    	if(srcDir == null || (!TextUtils.isEmpty(srcDir) && srcDir.contains("default_theme/"))) {
    		return ret;
    	}
    	
        // There is no upscaling: a target of 1080 or more reports success without touching any
        // file.
        if (deviceResolution >= themeResolution) {
            ret = true;
            return ret;
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Provides a 16384-byte decode buffer, reused for every image through the shared options.
        bitmapOptions.inTempStorage = new byte[16384];
        Bitmap newImage = null;
        Matrix m = new Matrix();
        
        // A zero or negative target skips the loop and returns false.
        if (themeResolution > 0 && deviceResolution > 0) {

            String srcFileName = null; // 带路径的源文件文件名
            String targetFileName = null; // 带路径的目标文件名
            File srcFile = null;

            // E.g. 720/1080 ≈ 0.667, so a 300×150 image becomes about 200×100.
            float scaleRate = (float) deviceResolution / (float) themeResolution;
            FileOutputStream fout = null;
            for (String imageName : imageNames) {
                srcFileName = srcDir + Environment.SYSTEM_PATH_SPLIT + imageName + ".png";
                // When source and target folders are equal, each PNG is overwritten in place.
                targetFileName = srcDir.equals(targetDir) ? srcFileName : targetDir
                        + Environment.SYSTEM_PATH_SPLIT + imageName + ".png";
                srcFile = new File(srcFileName);
                // Images absent from the folder are skipped. An empty file, or one that fails to
                // decode, ends the run with false, and images processed before it stay rescaled.
                if (srcFile != null && srcFile.exists()) {
                    if (srcFile.length() == 0) {
                        return false;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(srcFileName, bitmapOptions);
                    if (bitmap != null) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();

                        m.set(createScaleMatrix(scaleRate, w, h));
                        // Passing true asks for filtered sampling while resizing.
                        newImage = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
                        File targetFile = new File(targetFileName);
                        // Opening the stream truncates the target, which in place is the source
                        // already decoded into memory.
                        fout = new FileOutputStream(targetFile);
                        newImage.compress(Bitmap.CompressFormat.PNG, 100, fout);
                        bitmap.recycle();
                        newImage.recycle();
                        StreamUtil.closeStream(fout);
                            
                    } else {
                        return false;
                    }

                } 
            }
            ret = true;
            
        }

        return ret;
    }

    /**
     * Keeps each axis at least one pixel. For a width of 1 at 0.667, 1 × 0.667 < 1, so scaleX
     * becomes 1/1 = 1.
     */
    private static Matrix createScaleMatrix(float scaleRate, int w, int h) {
        float scaleX = scaleRate; // X-axis scaling rate
        float scaleY = scaleRate; // Y-axis scaling rate

        // Keep each scaled dimension at least one pixel.
        if (w * scaleX < 1.0) {
            scaleX = (float) (1.0 / w);
        }
        if (h * scaleY < 1.0) {
            scaleY = (float) (1.0 / h);
        }
        Matrix m = new Matrix();
        m.postScale(scaleX, scaleY);
        return m;
    }

    /**
     * Returns -1 unless the file exists; -1 is also the fallback passed for a missing
     * [ThemeConfig] ThemeTargetSize.
     */
    private static int readThemeTargetSize(String prepareThemePath, Context context) {
        int resolution = -1;
        final String configFilePath = prepareThemePath + "layout/config.ini";
        File configFile = new File(configFilePath);
        if (configFile.isFile()) {
            IniConfig configFileContent = IniParser.load(configFilePath, context);
            resolution = DrawableLoader.getInt(configFileContent, "ThemeConfig", "ThemeTargetSize", -1);
        }
        return resolution;
    }
    
    /**
     * Differs from readThemeTargetSize only in adding "/" before "layout" and in parsing without a
     * context.
     */
    private static int readThemeTargetSizeFromFile(String prepareThemePath) {
        int resolution = -1;
        final String configFilePath = prepareThemePath + "/layout/config.ini";
        File configFile = new File(configFilePath);
        if (configFile.isFile()) {
            IniConfig configFileContent = IniParser.load(configFilePath);
            resolution = DrawableLoader.getInt(configFileContent, "ThemeConfig", "ThemeTargetSize", -1);
        }
        return resolution;
    }
    
    
	/**
	 * @param themeRootPath 
	 * 			  	原目录 以"/"结尾
	 * @param destFilePath 
	 * 			  目标文件
	 * @return false压缩根目录或者压缩文件为空 等异常情况 true压缩成功
	 */
	public static boolean compressDir(String themeRootPath, String destFilePath) {
		boolean result = false;
		try {
			File root = new File(themeRootPath);
			File destFile = new File(destFilePath);
			if (root != null && root.exists() && root.list() != null
					&& root.list().length != 0) {
				ZipExtractor.compress(root, destFile, null, 9);
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Acts only for the default theme (empty path) and only when the configured system theme path
	 * is not an asset path. E.g. if SYSTEM_THEME_PATH is an empty folder, the default theme for
	 * SYSTEM_RESOLUTION is copied there from assets, then its images are prepared for its target
	 * size.
	 */
	public  static void applySystemTheme(Context context, String path){
		if (TextUtils.isEmpty(path)
				&& (TextUtils.isEmpty(Environment.SYSTEM_THEME_PATH) || !Environment.SYSTEM_THEME_PATH
						.contains("default_theme/"))) {
			File systemThemeDir = null;
			String targetSystemThemePath = null;
			try {
				// 当前系统主题目录
				systemThemeDir = new File(Environment.SYSTEM_THEME_PATH);	
				// 当前系统主题目录不合法、或推通知了------>从assets拷贝
				if (!systemThemeDir.exists()
						|| !systemThemeDir.isDirectory()
						|| systemThemeDir.list() == null
						|| systemThemeDir.list().length == 0
						|| SettingManager.getInstance(context).isNotificationOn()) {
					String systemResolution = Environment.SYSTEM_RESOLUTION;
					targetSystemThemePath = Environment.SYSTEM_THEME_PATH;
					boolean isCopyFromAssetsSucces = DeviceInfo3.copyThemeFromAssets(context, false, systemResolution, targetSystemThemePath);
					//默认系统主题文件拷贝完毕
					if (isCopyFromAssetsSucces) {
						prepareThemeFromPath(Environment.SYSTEM_THEME_PATH);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/** Restores the float or system default theme when the chosen theme is the default (empty). */
	public static void onThemeSelected(Context context, String path) {
		// The compact mode of the running IME instance picks the float default; with no instance,
		// the system default is used.
		if (SogouIME.instance != null && SogouIME.instance.isCompactMode()) {
			applyFloatTheme(context, path);
		} else {
			applySystemTheme(context, path);
		}
	}
	
	/**
	 * Mirrors applySystemTheme for the float-mode folder, but has no check on whether the
	 * configured path is an asset path.
	 */
	public static void applyFloatTheme(Context context, String path) {
		if (TextUtils.isEmpty(path)) {
			File float_mode_theme_dir = null;
			try {
				String floatThemeName = Environment.FLOAT_MODE_THEME_PATH;
				String floatResolution = Environment.FLOAT_MODE_RESOLUTION;
				float_mode_theme_dir = new File(floatThemeName);
				// 当前float系统主题目录不合法、或推通知了------>从assets拷贝
				if (!float_mode_theme_dir.exists()
						|| !float_mode_theme_dir.isDirectory()
						|| float_mode_theme_dir.list() == null
						|| float_mode_theme_dir.list().length == 0
						|| SettingManager.getInstance(context)
								.isNotificationOn()) {
					boolean isCopyFromAssetsSucces = DeviceInfo3.copyThemeFromAssets(context,
							false, floatResolution, floatThemeName,false);
					if (isCopyFromAssetsSucces) {
						prepareThemeFromPath(floatThemeName);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
