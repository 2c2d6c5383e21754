/*
 * All members are static, so the class's static block gives the paths and screen values a working
 * default before any call, and init later recomputes both from the given context. setPaths derives
 * each path from just two roots, the files root and the external root. setScreen derives the
 * float-mode, theme and resolution values from the shorter and longer display sides, so changing a
 * root or the display moves the dependent values together. Intent queries go through resolves,
 * package lookups through packageInfo, input method lookups through ownMethod and network checks
 * through activeNetwork; the bitmap cache is the only state guarded by a lock.
 */
package com.sohu.inputmethod.sogou.zui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sohu.util.CoreString;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * The app's shared environment: the file paths under the app's files directory and external
 * storage, the screen values of the display, and the install, intent and network checks. The
 * paths and screen values are filled by {@link #init(Context)}; before it they point at the
 * default files directory and the system display.
 */
public class Environment {
    /** The installed companion apps whose launches and versions are reported, in report order. */
    public static final String[] SOGOU_APP = {"sogou.mobile.explorer", "com.evrovan.wallpaper",
            "com.sohu.newsclient", "com.evrovan.speech.offlineservice"};
    /**
     * Read once at class load from the running platform.
     */
    public static final int SDK_VERSION = Build.VERSION.SDK_INT;
    public static final String SYSTEM_PATH_SPLIT = "/";
    public static final String TMP_FILE_EXTENSION_FOR_DOWNLOAD = ".tmp";

    // File names inside the directories below.
    public static final String ACCOUNT_BASE_INFO_FILE_NAME = "baseinfo";
    public static final String ACCOUNT_PERSONCENTER_BASE_DATA_FILE_NAME = "personcenter";
    public static final String ACCOUNT_USER_HISTORY = "userhistory";
    public static final String ACCOUNT_QQ_EXPRESSION_INFO_FILE_NAME = "qqexpression";
    public static final String APP_USE_INFO_RECORD = "app_use_record";
    public static final String ENTRANCE_RECOMMEND_FILE_NAME = "entrance_recommend.xml";
    public static final String EXPRESSION_CACHE_IMAGE_NAME = "cache.png";
    public static final String EXPRESSION_INFO_XML_NAME = "info.xml";
    public static final String EXPRESSION_PACKAGE_AD_INFO_NAME = "package_ad.xml";
    public static final String EXPRESSION_PIC_HOT_XML_NAME = "pic_hot.xml";
    public static final String EXPRESSION_REPO_POP_XML_NAME = "repo_pop.xml";
    public static final String EXPRESSION_REPO_XML_NAME = "repo.xml";
    public static final String EXPRESSION_SEARCH_RESULT_XML_NAME = "search_result.xml";
    public static final String EXPRESSION_SPECIALTY_XML_NAME = "specialty.xml";
    public static final String EXPRESSION_SYMBOL_HOT_XML_NAME = "symbol_hot.xml";
    public static final String EXPRESSION_SYMBOL_XML_NAME = "symbol.xml";
    public static final String EXPRESSION_VIRTUAL_RECO_XML_NAME = "virtual_reco.xml";
    public static final String HOTDICT_XML_NAME = "hotdict.xml";
    public static final String SER_DATA_BH_FILE_NAME = "ser_bh.dat";
    public static final String SER_DATA_PY_FILE_NAME1 = "ser_py1.dat";
    public static final String SER_DATA_PY_FILE_NAME2 = "ser_py2.dat";
    public static final String SOGOU_WALLPAPER_APK_NAME = "wallpaper.apk";
    public static final String SOGOU_WALLPAPER_XML_FILE_NAME = "wallpaper_list.xml";
    public static final String THEME_ADVERTISEMENT_XML_NAME = "theme_ad.xml";
    public static final String THEME_MAIN_XML_NAME = "theme_main.xml";
    public static final String THEME_RECOMMEND_CHECK_XML_NAME = "theme_recommend.xml";
    public static final String THEME_SEARCH_XML_NAME = "theme_search.xml";
    public static final String THEME_SORT_XML_NAME = "theme_sort.xml";
    public static final String tHEME_SEARCH_KEYWORD_XML_NAME = "theme_search_keyword.xml";
    public static final String WALLPAPER_THEME_BG_MOTHER_NAME = "wallpaper_bg";
    public static final String WALLPAPER_THEME_CAPTURE_CACHE_FILE_NAME = "capture.jpg";
    public static final String WALLPAPER_THEME_CROP_CACHE_FILE_NAME = "crop.jpg";
    public static final String INSTANT_MSG_ICON_PATH = "icon/";
    /** Part of every path inside the theme folder on external storage. */
    public static final String SOGOU_THEME_PATH_SIGN = "/ime/theme/";
    /** The path of the theme list entry that opens the wallpaper themes; no file is there. */
    public static final String WALLPAPER_ENTRANCE_PATH = "wallpaper_entrance";

    // Directories in the app's files directory, each ending with '/'.
    public static String FILES_DIR = "/data/data/com.sohu.inputmethod.sogou.zui/files/";
    /**
     * Filled by setPaths from the files root; the ones set without a trailing slash, such as the
     * theme zip files, the message file and the upgrade package, name single files.
     */
    public static String SYSTEM_PATH, SYSTEM_THEME_PATH, CUSTOM_THEME_PATH, FLOAT_MODE_THEME_PATH,
            FLOAT_MODE_CUSTOM_THEME_PATH, THEME_ZIP_FILE, FLOAT_MODE_THEME_ZIP_FILE, THEME_NET_RES_PATH,
            THEME_ADVERTISEMENT_RES_PATH, THEME_WIDGET_PATH, THEME_TMP_UNPACK_PATH, WALLPAPER_THEME_PATH,
            SYSTEM_USER_DICT_FOLDER, UUDS_FOLDER_FULL_PATH, CELL_BIN_PATH, SKINPACKER_LIB_PATH,
            HOTDICT_CACHED_PATH, HOT_CELL_DICT_PATH, KEYMAP_FILE_PATH, SER_DATA_FILE_PATH,
            SHORTCUT_PHRASES_FILE_PATH, MESSAGE_FILE_PATH, CELL_CATE_MESSAGE_FILE_PATH, NETNOTIFY_FILE_PATH,
            ENTRANCE_RECOMMEND_FILE_PATH, USERINPUT_UPLOAD_FILE, DIMPRODUCT_UPLOAD_FILE, HW_DATA_UPLOAD_FILE,
            VOICE_RAW_PATH, VOICE_ZIP_FILE, ACCOUNT_PATH, ACCOUNT_QQ_PATH, ACCOUNT_SOGOU_PATH,
            ACCOUNT_SINA_WEIBO_PATH, ACCOUNT_HUA_WEI_PATH, ACCOUNT_WEIXIN_PATH, ACCOUNT_XIAOMI_PATH,
            EXPRESSION_DATA_CACHED_PATH, EXPRESSION_REPO_CACHED_PATH, EXPRESSION_SYMBOL_PATH,
            EXPRESSION_EMOJI_RECENT_XML_PATH, EXPRESSION_PIC_RECENT_XML_PATH, EXPRESSION_SYMBOL_RECENT_XML_PATH,
            EXPRESSION_VIRTUAL_RECO_PATH, EXPRESSION_PIC_HOT_DATA_PATH, EXPRESSION_SEARCH_RESULT_DATA_PATH,
            MCD_COOPER_INFO_CACHED_PATH, INSTANT_MSG_PATH, APK_FILE_PATH;
    // Directories on external storage, each ending with '/'.
    public static String SD_PATH, SYSTEM_THEME_SCAN_PATH_SD, SYSTEM_THEME_SCAN_PATH_SD_TMP,
            SYSTEM_THEME_SCAN_PATH_SD_DOWNLOAD, SYSTEM_THEME_SCAN_PATH_SD_UCDOWNLOADS, SYSTEM_THEME_SCAN_PATH_PHONE,
            SYSTEM_DIMCODE_SCAN_PATH_SD, SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD, WALLPAPER_THEME_SCAN_PATH_SD,
            WALLPAPER_THEME_CAPTURE_CACHE_PATH, SOGOU_WALLPAPER_RES_PATH, CELL_DICT_SCAN_PATH_SD,
            KEYMAP_FILE_PATH_SD, FILE_DOWNLOAD_PATH, IMAGE_STORE_PATH, IMAGE_SHARE_STORE_PATH, FLX_IMAGE_PATH,
            EXPRESSION_CACHED_PATH, EXPRESSION_CACHED_HIDED_PATH, EXPRESSION_SDCARD_CACHED_PATH,
            EXPRESSION_PACK_CACHED_PATH, EXPRESSION_PREVIEW_PATH, EXPRESSION_REPO_ICON_PATH,
            EXPRESSION_REPO_AD_PATH, EXPRESSION_QQ_PACKAGE_PATH, EXPRESSION_QQ_PACKAGE_ICON_PATH,
            EXPRESSION_SEARCH_RESULT_CACHE_PATH, EXPRESSION_VIRTUAL_RECO_ICON_PATH, MCD_COOPER_INFO_ICON_PATH,
            PLATFORM_APK_CAHED_PATH, PLATFORM_PHANTOM_RECOMMEND_APP_ICON_PATH, VOICE_OFFLINE_WAV_FILE_PATH,
            VOICE_QQ_PCM_FILE_PATH, VOICE_RECOGNIZER_DEBUG_PATH;

    // Screen values.
    public static float FRACTION_BASE_DENSITY = Resources.getSystem().getDisplayMetrics().density;
    /** The shorter side of the display in pixels. */
    public static int FRACTION_BASE;
    /**
     * Built by setScreen as short side by long side, e.g. "1080x1920" in either orientation of a
     * 1080 by 1920 display.
     */
    public static String SYSTEM_RESOLUTION, FLOAT_MODE_RESOLUTION;
    /** Keyboard widths in float mode, upright and on its side. */
    public static int FLOAT_MODE_WIDTH, FLOAT_MODE_HEIGHT;
    /**
     * A third of the short side, e.g. 360 for a 1080-pixel side.
     */
    public static int THEME_SQUARE_WIDTH_PX;
    /**
     * Set by setScreen from the configuration's screen size class.
     */
    public static boolean LARGE_SCREEN_MODE_ENABLE;
    /**
     * Nothing in this class sets it true; initDefaults sets it false and getAvailableWidth reads
     * it.
     */
    public static boolean FLOAT_MODE_ENABLE;
    public static boolean THEME_RESIZE_ICON_ENABLE;
    /**
     * Overwritten by the static block's setScreen as soon as the class loads; the 1.0 comes back
     * only through initDefaults.
     */
    public static float THEME_RESIZE_ICON_SCALE = 1.0f;
    /**
     * Restored by initDefaults and replaced by setHighlightColor.
     */
    public static int IMEFunctionBgColor = 0xFFFAFAFA;

    // Wallpaper theme defaults, replaced by the chosen wallpaper theme's values.
    public static int WALLPAPER_THEME_ALPHA = 255;
    /**
     * setWallpaperAlphaAndBrightness sets this together with the alpha; initDefaults returns both
     * to these defaults.
     */
    public static int WALLPAPER_BRIGHTNESS_COLOR_BAIS = 0;
    public static int WALLPAPAER_SELECTED_KEYSTYLE = 0;

    /** MD5 of the installed package, sent with the upgrade check. */
    public static String OLDAPKMD5 = "";

    /**
     * Constant, so isNameProfilingEnabled always returns true.
     */
    private static final boolean NAME_PROFILING = true;
    /**
     * Cached by the last setScreen, unlike the Context overloads, which read the live metrics on
     * each call.
     */
    private static int sScreenWidth, sScreenHeight, sDensityDpi;
    /**
     * Keyed by drawable resource id; every access locks the map itself.
     */
    private static final HashMap<Integer, Bitmap> sBitmaps = new HashMap<Integer, Bitmap>();

    static {
        // Runs at class load, so the paths exist before init; the external root here is always the
        // shared "ime" folder, even where the app's own external directory would be chosen later.
        setPaths(FILES_DIR, new File(android.os.Environment.getExternalStorageDirectory(), "ime").getPath() + "/");
        // Resources.getSystem needs no context, and the class has none at load time.
        setScreen(Resources.getSystem());
    }

    public static void init(Context context) {
        // A null context leaves the load-time defaults in place.
        if (context == null) {
            return;
        }
        // Paths and screen values are independent of each other, so the order of these two calls
        // does not matter.
        initPaths(context);
        initDensity(context);
    }

    /** {@link #init(Context)} plus the package digest the upgrade check sends. */
    public static void initialize(Context context) {
        init(context);
        try {
            // The digest is of the installed package file at sourceDir; a null result or a
            // NoSuchAlgorithmException both leave OLDAPKMD5 as the empty string.
            String md5 = CoreString.getFileMD5(new File(context.getApplicationInfo().sourceDir));
            OLDAPKMD5 = md5 == null ? "" : md5;
        } catch (java.security.NoSuchAlgorithmException e) {
            OLDAPKMD5 = "";
        }
    }

    public static void initPaths(Context context) {
        // getExternalFilesDir returns null when external storage is not available, and the shared
        // "ime" folder is used then, as at class load.
        File sd = context.getExternalFilesDir(null);
        setPaths(context.getFilesDir().getAbsolutePath() + "/",
                (sd != null ? sd : new File(android.os.Environment.getExternalStorageDirectory(), "ime")).getPath() + "/");
    }

    public static void initDensity(Context context) {
        setScreen(context.getResources());
    }

    /**
     * Resets only theme and wallpaper settings; the float widths and resolutions keep their last
     * setScreen values, and the icon scale stays at 1.0 and off until setScreen runs again.
     */
    public static void initDefaults() {
        FLOAT_MODE_ENABLE = false;
        THEME_RESIZE_ICON_ENABLE = false;
        THEME_RESIZE_ICON_SCALE = 1.0f;
        IMEFunctionBgColor = 0xFFFAFAFA;
        WALLPAPER_THEME_ALPHA = 255;
        WALLPAPER_BRIGHTNESS_COLOR_BAIS = 0;
        WALLPAPAER_SELECTED_KEYSTYLE = 0;
    }

    /**
     * Recomputes all paths from the context before creating the two image folders, so the folders
     * land under the current external root; the mkdirs results are ignored.
     */
    public static void initImageDirectory(Context context) {
        initPaths(context);
        new File(IMAGE_STORE_PATH).mkdirs();
        new File(IMAGE_SHARE_STORE_PATH).mkdirs();
    }

    public static void initWallpaperPath(Context context) {
        // Gives the same value that setPaths derives from this context's files directory, without
        // touching any other path.
        WALLPAPER_THEME_PATH = context.getFilesDir().getAbsolutePath() + "/wallpaper_theme/";
    }

    /**
     * Each value is a root plus a fixed suffix, so callers must pass roots that end in '/'; e.g.
     * files "/data/x/files/" gives NETNOTIFY_FILE_PATH "/data/x/files/netnotify/".
     */
    private static void setPaths(String files, String sd) {
        FILES_DIR = files;
        SYSTEM_PATH = files;
        SYSTEM_THEME_PATH = files + "theme/";
        CUSTOM_THEME_PATH = files + "theme_custom/";
        FLOAT_MODE_THEME_PATH = files + "theme_float/";
        FLOAT_MODE_CUSTOM_THEME_PATH = files + "theme_float_custom/";
        THEME_ZIP_FILE = files + "theme_custom.zip";
        FLOAT_MODE_THEME_ZIP_FILE = files + "theme_float_custom.zip";
        THEME_NET_RES_PATH = files + "theme_net/";
        THEME_ADVERTISEMENT_RES_PATH = files + "theme_ad/";
        THEME_WIDGET_PATH = files + "theme_widget/";
        THEME_TMP_UNPACK_PATH = files + "theme_unpack/";
        WALLPAPER_THEME_PATH = files + "wallpaper_theme/";
        SYSTEM_USER_DICT_FOLDER = files + "dict/";
        UUDS_FOLDER_FULL_PATH = files + "dict/uuds/";
        CELL_BIN_PATH = files + "dict/";
        // Built on CELL_BIN_PATH, so it names a file inside the dict folder and moves with that
        // folder.
        SKINPACKER_LIB_PATH = CELL_BIN_PATH + "skinpacker";
        HOTDICT_CACHED_PATH = files + "hotdict/";
        HOT_CELL_DICT_PATH = files + "hotcell/";
        KEYMAP_FILE_PATH = files + "keymap/";
        SER_DATA_FILE_PATH = files + "serdata/";
        SHORTCUT_PHRASES_FILE_PATH = files + "phrases/";
        MESSAGE_FILE_PATH = files + "message.tmp";
        CELL_CATE_MESSAGE_FILE_PATH = files + "cellcate_message.tmp";
        NETNOTIFY_FILE_PATH = files + "netnotify/";
        ENTRANCE_RECOMMEND_FILE_PATH = files + "recommend/";
        USERINPUT_UPLOAD_FILE = files + "upload/";
        DIMPRODUCT_UPLOAD_FILE = files + "upload/dimproduct/";
        HW_DATA_UPLOAD_FILE = files + "upload/hw/";
        VOICE_RAW_PATH = files + "voice/";
        VOICE_ZIP_FILE = files + "voice/voicedict.zip";
        ACCOUNT_PATH = files + "account/";
        // Each account folder is nested in ACCOUNT_PATH, so it must be assigned after
        // ACCOUNT_PATH.
        ACCOUNT_QQ_PATH = ACCOUNT_PATH + "qq/";
        ACCOUNT_SOGOU_PATH = ACCOUNT_PATH + "own/";
        ACCOUNT_SINA_WEIBO_PATH = ACCOUNT_PATH + "weibo/";
        ACCOUNT_HUA_WEI_PATH = ACCOUNT_PATH + "huawei/";
        ACCOUNT_WEIXIN_PATH = ACCOUNT_PATH + "weixin/";
        ACCOUNT_XIAOMI_PATH = ACCOUNT_PATH + "xiaomi/";
        EXPRESSION_DATA_CACHED_PATH = files + "expression/";
        EXPRESSION_REPO_CACHED_PATH = files + "expression/repo/";
        EXPRESSION_SYMBOL_PATH = files + "expression/symbol/";
        EXPRESSION_EMOJI_RECENT_XML_PATH = files + "expression/emoji_recent.xml";
        EXPRESSION_PIC_RECENT_XML_PATH = files + "expression/pic_recent.xml";
        EXPRESSION_SYMBOL_RECENT_XML_PATH = files + "expression/symbol_recent.xml";
        EXPRESSION_VIRTUAL_RECO_PATH = files + "expression/virtual_reco/";
        EXPRESSION_PIC_HOT_DATA_PATH = files + "expression/pic_hot/";
        EXPRESSION_SEARCH_RESULT_DATA_PATH = files + "expression/search/";
        MCD_COOPER_INFO_CACHED_PATH = files + "cooper/";
        INSTANT_MSG_PATH = files + "instant_msg/";
        APK_FILE_PATH = files + "upgrade.apk";

        // Everything from here on is under the external root, except the shared download folders
        // and the phone theme scan folder.
        SD_PATH = sd;
        SYSTEM_THEME_SCAN_PATH_SD = sd + "theme/";
        SYSTEM_THEME_SCAN_PATH_SD_TMP = sd + "theme/tmp/";
        // Browsers save downloaded themes in these shared folders.
        String root = android.os.Environment.getExternalStorageDirectory().getPath() + "/";
        // Built from the storage root rather than from sd, so these stay put when sd is the app's
        // own external directory.
        SYSTEM_THEME_SCAN_PATH_SD_DOWNLOAD = root + "Download/";
        SYSTEM_THEME_SCAN_PATH_SD_UCDOWNLOADS = root + "UCDownloads/";
        SYSTEM_THEME_SCAN_PATH_PHONE = files + "theme_scan/";
        SYSTEM_DIMCODE_SCAN_PATH_SD = sd + "theme/dimcode/";
        SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD = sd + "theme/dimcode_merge/";
        WALLPAPER_THEME_SCAN_PATH_SD = sd + "theme/wallpaper/";
        WALLPAPER_THEME_CAPTURE_CACHE_PATH = sd + "wallpaper/cache/";
        SOGOU_WALLPAPER_RES_PATH = sd + "wallpaper/res/";
        CELL_DICT_SCAN_PATH_SD = sd + "celldict/";
        KEYMAP_FILE_PATH_SD = sd + "keymap/";
        FILE_DOWNLOAD_PATH = sd + "download/";
        IMAGE_STORE_PATH = sd + "image/";
        IMAGE_SHARE_STORE_PATH = sd + "image/share/";
        FLX_IMAGE_PATH = sd + "flx/image/";
        EXPRESSION_CACHED_HIDED_PATH = sd + ".expression/";
        // Once the expression folder has been moved to the hidden one, that one is used.
        EXPRESSION_CACHED_PATH = new File(EXPRESSION_CACHED_HIDED_PATH).isDirectory()
                ? EXPRESSION_CACHED_HIDED_PATH : sd + "expression/";
        // EXPRESSION_CACHED_PATH is chosen only when setPaths runs, so a hidden folder created
        // later takes effect at the next init; the subfolders below stay under "expression/"
        // whichever folder is chosen.
        EXPRESSION_SDCARD_CACHED_PATH = sd + "expression/data/";
        EXPRESSION_PACK_CACHED_PATH = sd + "expression/pack/";
        EXPRESSION_PREVIEW_PATH = sd + "expression/preview/";
        EXPRESSION_REPO_ICON_PATH = sd + "expression/icon/";
        EXPRESSION_REPO_AD_PATH = sd + "expression/ad/";
        EXPRESSION_QQ_PACKAGE_PATH = sd + "expression/qq/";
        EXPRESSION_QQ_PACKAGE_ICON_PATH = sd + "expression/qq/icon/";
        EXPRESSION_SEARCH_RESULT_CACHE_PATH = sd + "expression/search/";
        EXPRESSION_VIRTUAL_RECO_ICON_PATH = sd + "expression/virtual_reco/";
        MCD_COOPER_INFO_ICON_PATH = sd + "cooper/icon/";
        PLATFORM_APK_CAHED_PATH = sd + "platform/apk/";
        PLATFORM_PHANTOM_RECOMMEND_APP_ICON_PATH = sd + "platform/recommend_icon/";
        VOICE_OFFLINE_WAV_FILE_PATH = sd + "voice/offline/";
        VOICE_QQ_PCM_FILE_PATH = sd + "voice/qq/";
        VOICE_RECOGNIZER_DEBUG_PATH = sd + "voice/debug/";
    }

    /**
     * Worked for a 1080 by 1920 display: FRACTION_BASE 1080, SYSTEM_RESOLUTION "1080x1920",
     * FLOAT_MODE_WIDTH 810, FLOAT_MODE_HEIGHT 960, FLOAT_MODE_RESOLUTION "810x1920",
     * THEME_SQUARE_WIDTH_PX 360 and icon scale 2.25; using the short and long sides keeps these
     * the same in either orientation.
     */
    private static void setScreen(Resources res) {
        DisplayMetrics dm = res.getDisplayMetrics();
        // Unlike the derived values, these raw sizes swap with the orientation at the time of the
        // call.
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
        sDensityDpi = dm.densityDpi;
        FRACTION_BASE_DENSITY = dm.density;
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        FRACTION_BASE = shortSide;
        SYSTEM_RESOLUTION = shortSide + "x" + longSide;
        // Multiplying before dividing keeps the integer result closer: a 1082 side gives 3246 / 4
        // = 811, where dividing first would give 810.
        FLOAT_MODE_WIDTH = shortSide * 3 / 4;
        FLOAT_MODE_HEIGHT = longSide / 2;
        FLOAT_MODE_RESOLUTION = FLOAT_MODE_WIDTH + "x" + longSide;
        THEME_SQUARE_WIDTH_PX = shortSide / 3;
        LARGE_SCREEN_MODE_ENABLE = isLargeScreen(res);
        // Theme icons are drawn for a 480-pixel-wide screen; other widths scale them.
        THEME_RESIZE_ICON_SCALE = shortSide / 480f;
        // A short side of exactly 480 leaves scaling off, since the scale would be 1.0.
        THEME_RESIZE_ICON_ENABLE = shortSide != 480;
    }

    // ---- Screen values ----

    public static int getScreenWidth() {
        // The width cached by the last setScreen.
        return sScreenWidth;
    }

    public static int getScreenWidth(Context context) {
        // Live value for the context's current configuration, so it follows rotation without
        // refreshState.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getWindowWidth(Context context) {
        return getScreenWidth(context);
    }

    /** The width the keyboard takes: the float-mode width in float mode, else the screen. */
    public static int getAvailableWidth() {
        // Outside float mode the raw cached width is used; in float mode a wider-than-tall cache
        // means landscape and takes FLOAT_MODE_HEIGHT, e.g. 960 for a 1920 by 1080 cache, else
        // FLOAT_MODE_WIDTH.
        if (!FLOAT_MODE_ENABLE) {
            return sScreenWidth;
        }
        return sScreenWidth > sScreenHeight ? FLOAT_MODE_HEIGHT : FLOAT_MODE_WIDTH;
    }

    public static int getFloatModeWidth(Context context) {
        // Decides landscape from the context's configuration rather than from the cached sizes, so
        // it can pick the other width than getAvailableWidth while the cache is stale.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? FLOAT_MODE_HEIGHT : FLOAT_MODE_WIDTH;
    }

    public static int getCompactWidth(Context context) {
        return getFloatModeWidth(context);
    }

    public static int getCompactModeWidth(Context context) {
        return getFloatModeWidth(context);
    }

    /** The width that fractions of the screen are taken of in the current mode. */
    public static int getScreenMode() {
        return getAvailableWidth();
    }

    public static int getDpi() {
        return sDensityDpi;
    }

    /** The screen width as a float, the base of corner radii and minimum widths. */
    public static float getDensityScale() {
        // Returns the raw pixel width, not the density.
        return sScreenWidth;
    }

    public static int getFractionBase(Context context) {
        // Read live on each call, whereas FRACTION_BASE keeps the value from the last setScreen.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static float getFractionBaseDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getDisplayInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width first in the current orientation, so in landscape it differs from
        // SYSTEM_RESOLUTION: "1920x1080" against "1080x1920".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static boolean isLargeScreen(Context context) {
        return isLargeScreen(context.getResources());
    }

    private static boolean isLargeScreen(Resources res) {
        // Masking picks out the size class; large and xlarge both pass the comparison because the
        // size constants rise with size.
        return (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Re-reads the screen values after the display changed. */
    public static void refreshState() {
        // Uses the system resources, so values set earlier by init from an app context are
        // replaced by the system display's values.
        setScreen(Resources.getSystem());
    }

    public static void updateThemeState(Context context) {
        // Recomputes all screen values from the context, and the icon scale and its switch are
        // recomputed with them.
        initDensity(context);
    }

    // ---- Theme colours and wallpaper ----

    public static void setHighlightColor(int color) {
        IMEFunctionBgColor = color;
    }

    public static void setKeyStyle(int keyStyle) {
        WALLPAPAER_SELECTED_KEYSTYLE = keyStyle;
    }

    public static void setWallpaperKeyStyle(int keyStyle) {
        WALLPAPAER_SELECTED_KEYSTYLE = keyStyle;
    }

    public static void setWallpaperAlphaAndBrightness(int alpha, int brightness) {
        WALLPAPER_THEME_ALPHA = alpha;
        WALLPAPER_BRIGHTNESS_COLOR_BAIS = brightness;
    }

    /** Whether the system shows everything in night colours. */
    public static boolean isAlwaysOn() {
        // True only when the night bits of the system configuration equal night-yes; an undefined
        // night mode counts as false.
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNameProfilingEnabled() {
        return NAME_PROFILING;
    }

    // ---- Storage ----

    public static boolean isCanUseSdCard() {
        // Only the mounted state counts; mounted read-only storage is a different state and gives
        // false.
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    public static boolean hasStorage(Context context) {
        // Also needs the app's external directory, which can be null even while storage reports
        // mounted.
        return isCanUseSdCard() && context.getExternalFilesDir(null) != null;
    }

    /** Free bytes on external storage, 0 when it is missing. */
    public static long getAvailableSpace() {
        return isCanUseSdCard() ? freeBytes(android.os.Environment.getExternalStorageDirectory()) : 0;
    }

    /** Free bytes in the app's files directory, the largest download that fits there. */
    public static long getMaxSize() {
        // Measures FILES_DIR as it is at call time, which is the default files path before init.
        return freeBytes(new File(FILES_DIR));
    }

    /**
     * Any exception from StatFs, including one for an invalid path, falls back to
     * File.getUsableSpace on the same folder.
     */
    private static long freeBytes(File dir) {
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (Exception e) {
            return dir.getUsableSpace();
        }
    }

    /** Copies an asset into the files directory unless it is there already or overwrite is set. */
    public static boolean copyAssetFile(Context context, String asset, String fileName, int mode, boolean overwrite) {
        // The target is in the context's files directory, not in FILES_DIR, so the two agree only
        // after init.
        File target = new File(context.getFilesDir(), fileName);
        if (target.exists() && !overwrite) {
            // An existing file counts as success without the asset being opened.
            return true;
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open(asset);
            // The MODE_APPEND bit appends to an existing file; without it the file is truncated
            // first.
            out = new FileOutputStream(target, (mode & Context.MODE_APPEND) != 0);
            byte[] buf = new byte[8192];
            // Copies until read returns -1 at the end of the asset.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Mode 1 is world-readable: a browser opens the copy.
            if ((mode & 1) != 0) {
                target.setReadable(true, false);
            }
            return true;
        } catch (Exception e) {
            // A non-null stream means the target was opened and may be partly written, so it is
            // deleted; when only the asset open failed, an existing target is left as it was.
            if (out != null) {
                target.delete();
            }
            return false;
        } finally {
            StreamUtil.closeStream(in);
            StreamUtil.closeStream(out);
        }
    }

    public static boolean copyAssetToFiles(Context context, String asset, String fileName, int mode, boolean overwrite) {
        return copyAssetFile(context, asset, fileName, mode, overwrite);
    }

    // ---- Intents and packages ----

    public static Intent createViewIntent(String url) {
        // FLAG_ACTIVITY_NEW_TASK lets callers without an activity, such as services and receivers,
        // start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getBrowseIntent(String url) {
        Intent intent = createViewIntent(url);
        // With CATEGORY_BROWSABLE added, only activities that accept browsable links match.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    /** Whether an activity (of the given package, when not null) handles the intent. */
    private static boolean resolves(Context context, Intent intent, String packageName, int flags) {
        // Null input answers false rather than throwing.
        if (context == null || intent == null) {
            return false;
        }
        // A copy is queried so that setting the package never changes the caller's intent.
        Intent query = new Intent(intent);
        if (packageName != null) {
            query.setPackage(packageName);
        }
        // With flag 0 every matching activity counts; MATCH_DEFAULT_ONLY keeps only those with
        // CATEGORY_DEFAULT, which is what an implicit startActivity can reach.
        List<?> list = context.getPackageManager().queryIntentActivities(query, flags);
        return list != null && !list.isEmpty();
    }

    /**
     * The wrappers below differ only in the flag: MATCH_DEFAULT_ONLY in isIntentResolvable,
     * isIntentSafe, hasAlternateHandlerForIntent, canHandleIntentByDefault and canResolveSend, and
     * 0 in the rest.
     */
    public static boolean isIntentAvailable(Context context, Intent intent, String packageName) {
        return resolves(context, intent, packageName, 0);
    }

    public static boolean isIntentResolvable(Context context, Intent intent, String packageName) {
        return resolves(context, intent, packageName, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static boolean isIntentSafe(Context context, Intent intent, String packageName) {
        return resolves(context, intent, packageName, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static boolean isActivityAvailable(Context context, Intent intent, String packageName) {
        return resolves(context, intent, packageName, 0);
    }

    public static boolean hasHandlerForIntent(Context context, Intent intent, String packageName) {
        return resolves(context, intent, packageName, 0);
    }

    public static boolean hasAlternateHandlerForIntent(Context context, Intent intent, String packageName) {
        return resolves(context, intent, packageName, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static boolean canHandleIntent(Context context, Intent intent, String packageName) {
        return resolves(context, intent, packageName, 0);
    }

    public static boolean canHandleIntentByDefault(Context context, Intent intent, String packageName) {
        return resolves(context, intent, packageName, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static boolean canResolveSend(Context context, Intent intent, String packageName) {
        return resolves(context, intent, packageName, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static boolean canResolveChooser(Context context, Intent intent, String packageName) {
        return resolves(context, intent, packageName, 0);
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        // A null context or an empty name returns null, the same as a missing package.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The installed version code of the package, -1 when it is not installed. */
    public static int getInstalldAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return packageInfo(context, packageName) != null;
    }

    /** Whether the package is installed with at least the given version code. */
    public static boolean isAppInstalled(Context context, String packageName, int minVersionCode) {
        // A missing package gives -1, so it fails any minVersionCode of 0 or more; e.g. an
        // installed version 120 passes a minimum of 100.
        return getInstalldAppVersionCode(context, packageName) >= minVersionCode;
    }

    public static boolean isInstalled(Context context, String packageName, int minVersionCode) {
        return isAppInstalled(context, packageName, minVersionCode);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isHasInstallApp(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** The label of the installed package, or "" when it is not installed. */
    public static String getAppName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        if (info == null || info.applicationInfo == null) {
            return "";
        }
        return String.valueOf(context.getPackageManager().getApplicationLabel(info.applicationInfo));
    }

    /** Installed and not disabled. */
    public static boolean isPackageUsable(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // A package the user has disabled is installed but fails here.
        return info != null && info.applicationInfo != null && info.applicationInfo.enabled;
    }

    /** Whether this install is the first one rather than an upgrade of an older version. */
    public static boolean isDefaultFlagOn(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        // The two install times match only until the first update; e.g. an app updated once has a
        // later lastUpdateTime and gives false.
        return info != null && info.firstInstallTime == info.lastUpdateTime;
    }

    // ---- The input method ----

    private static InputMethodInfo ownMethod(Context context, boolean enabledOnly) {
        // Without an input method service, isInputMethodEnabled answers false and checkDefault
        // falls back to the package prefix.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return null;
        }
        // The enabled list is what the user ticked; the full list also holds installed but
        // unticked methods.
        List<InputMethodInfo> list = enabledOnly ? imm.getEnabledInputMethodList() : imm.getInputMethodList();
        for (InputMethodInfo info : list) {
            // The first method from this app's package wins; a second one in the same package is
            // never looked at.
            if (context.getPackageName().equals(info.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    public static boolean isInputMethodEnabled(Context context) {
        return ownMethod(context, true) != null;
    }

    public static boolean isImeEnabled(Context context) {
        return isInputMethodEnabled(context);
    }

    /** Whether this app's input method is the one chosen in the system settings. */
    public static boolean checkDefault(Context context) {
        // The setting holds the chosen method's component id: the package, then '/', then the
        // class.
        String current = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        InputMethodInfo own = ownMethod(context, false);
        // With this app's method found, the id must match exactly; without it, any id starting
        // with this package and '/' counts, e.g. "com.example/.Ime" for package com.example.
        return own != null ? current.equals(own.getId())
                : current.startsWith(context.getPackageName() + "/");
    }

    /** Whether this app's input method is ticked in the system list of enabled keyboards. */
    public static boolean checkSelected(Context context) {
        // Same answer as isInputMethodEnabled: ticked, not necessarily chosen as the default.
        return isInputMethodEnabled(context);
    }

    // ---- Network and device ----

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service or an active network the answer is null, which every
        // caller here treats as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Requires the active network to be connected and of Wi-Fi type; a connected mobile
        // network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isCloudAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isVoiceAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /** The connected network's type (ConnectivityManager.TYPE_*), -1 when offline. */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Returns only a connected network's type; a network that is present but not connected
        // also gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static int getSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service reads as SIM_STATE_UNKNOWN.
        return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
    }

    public static String getPhoneModel(Context context) {
        // Ignores the context; the model comes from Build.MODEL.
        return Build.MODEL;
    }

    /** The body of a network test upload: the tested value and the network it went over. */
    public static String getTestDataUrl(Context context, String key, String value) {
        // The value is URI-encoded but the key is not; e.g. key "ping" and value "a b" on Wi-Fi
        // give "ping=a%20b&net=1".
        return key + "=" + Uri.encode(value) + "&net=" + getNetworkState(context);
    }

    /** Prompts are shown only while the user can see the screen. */
    public static boolean isPromptAllowed(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing power or keyguard service does not block the prompt; otherwise the screen must
        // be interactive and unlocked.
        return (pm == null || pm.isInteractive()) && (km == null || !km.isKeyguardLocked());
    }

    public static boolean isUserValid(String userId) {
        // An empty id and the literal "0" both count as no user.
        return !TextUtils.isEmpty(userId) && !"0".equals(userId);
    }

    /** A finished request's response buffers are garbage now. */
    public static void notifyRequestFinished() {
        collectGarbage();
    }

    /** Memory use, for log lines. */
    public static String getStateInfo() {
        Runtime rt = Runtime.getRuntime();
        // Integer division rounds each figure down to whole kilobytes, e.g. 1,049,599 bytes shows
        // as 1024K.
        return "used=" + (rt.totalMemory() - rt.freeMemory()) / 1024 + "K max=" + rt.maxMemory() / 1024 + "K";
    }

    public static String getDebugInfo() {
        return getStateInfo();
    }

    // ---- Resources, bitmaps and views ----

    /** The id of the named drawable, or of the layout of that name when there is no drawable. */
    public static int getResourceId(Context context, String name) {
        // 0 is the no-resource id, the same value getIdentifier returns on a miss.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Resources res = context.getResources();
        // The drawable wins when a drawable and a layout share the name.
        int id = res.getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : res.getIdentifier(name, "layout", context.getPackageName());
    }

    /** Decodes a drawable resource once and keeps it until the cache is released. */
    public static Bitmap loadBitmap(Context context, int resId) {
        // The lock covers lookup, decode and insert together, so only one thread decodes at a
        // time.
        synchronized (sBitmaps) {
            Bitmap bitmap = sBitmaps.get(resId);
            // A bitmap recycled by clearCache or by a caller is decoded again rather than
            // returned.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                // A failed decode is not cached, so this call returns null and the next call tries
                // again.
                if (bitmap != null) {
                    sBitmaps.put(resId, bitmap);
                }
            }
            return bitmap;
        }
    }

    public static void clearCache() {
        synchronized (sBitmaps) {
            // Every cached bitmap is recycled, so bitmaps handed out earlier by loadBitmap can no
            // longer be drawn.
            for (Bitmap bitmap : sBitmaps.values()) {
                bitmap.recycle();
            }
            sBitmaps.clear();
        }
    }

    public static void releaseCache() {
        clearCache();
    }

    public static void release() {
        clearCache();
    }

    public static void releaseResources() {
        clearCache();
    }

    public static void releaseStaticResources() {
        clearCache();
    }

    public static void collectGarbage() {
        // This only requests a collection; System.gc gives no guarantee that one runs.
        System.gc();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, not a copy, so recycling it also empties the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1 and are drawn into a 1 by 1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, since a drawable's bounds start empty and it would paint
        // nothing.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Detaches the drawable and frees its bitmap. */
    public static void recycleDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Clearing the callback first stops the drawable from reaching the view that held it.
        drawable.setCallback(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static void releaseDrawable(Drawable drawable) {
        recycleDrawable(drawable);
    }

    public static void dismissPopupWindow(PopupWindow window) {
        // Only a showing window is dismissed; a null or hidden window is left alone.
        if (window != null && window.isShowing()) {
            try {
                window.dismiss();
            } catch (Exception e) {
                // The window's activity is gone already.
            }
        }
    }

    public static void releasePopupWindow(PopupWindow window) {
        if (window == null) {
            return;
        }
        dismissPopupWindow(window);
        // The content tree is unbound while still attached, then detached with
        // setContentView(null).
        unbindDrawablesAndRecyle(window.getContentView());
        window.setContentView(null);
    }

    public static void releaseView(View view) {
        unbindDrawablesAndRecyle(view);
    }

    /** Clears the view tree's listeners and drawables so nothing keeps it alive. */
    public static void unbindDrawablesAndRecyle(View view) {
        if (view == null) {
            return;
        }
        // One try covers all five setters, so when setOnClickListener throws for an adapter view,
        // the remaining four are skipped.
        try {
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            view.setOnTouchListener(null);
            view.setOnKeyListener(null);
            view.setOnFocusChangeListener(null);
        } catch (RuntimeException e) {
            // AdapterView refuses click listeners.
        }
        // The background's callback is cleared so the drawable no longer points at the view.
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
            view.setBackgroundDrawable(null);
        }
        if (view instanceof ImageView) {
            // The image drawable's callback is cleared before the view lets go of it.
            Drawable d = ((ImageView) view).getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
            ((ImageView) view).setImageDrawable(null);
        }
        // A WebView is stopped and destroyed, and it cannot be used again afterwards.
        if (view instanceof WebView) {
            ((WebView) view).stopLoading();
            ((WebView) view).destroy();
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.setOnItemClickListener(null);
            list.setOnItemLongClickListener(null);
            list.setOnItemSelectedListener(null);
            try {
                list.setAdapter(null);
            } catch (RuntimeException e) {
                // Some adapter views take no null adapter.
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are unbound depth-first before the group drops them.
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawablesAndRecyle(group.getChildAt(i));
            }
            // AdapterView throws on removeAllViews, so adapter views keep their children, which
            // their adapter manages.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
