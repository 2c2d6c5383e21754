package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

public class AppConfig {
	
	private String deviceId;
	private String packageName;
	private int appId;
	private float sdkVersionName;
	private String appKey;
	private int sdkVersion;
	/** Display width in pixels, read when the class loads and again in {@link #init}. */
	public static int screenWidth = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
	private int screenHeight;
	private static AppConfig instance;
	private Context context;
	private boolean isDeviceInfoEnabled;
	private String channel;
	private boolean isPushServiceEnabled;
	
	public int getSdkVersion() {
		return sdkVersion;
	}

	public int getAppId() {
		return appId;
	}



	public boolean isPushServiceEnabled() {
		return isPushServiceEnabled;
	}

	public boolean isDeviceInfoEnabled() {
		return isDeviceInfoEnabled;
	}

	private AppConfig() {
		deviceId = "";
		packageName = "";
		appId = -1;
		sdkVersionName = -1F;
		appKey = "";
		isPushServiceEnabled = true;
		channel = "-1";
		isDeviceInfoEnabled = false;
	}
	
	public static synchronized AppConfig getInstance() {
		if (instance == null)
			instance = new AppConfig();
		return instance;
	}
	
	public void init(Context context){
		if(context == null){
			return;
		}
		this.context = context;
		sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
		DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		try {
			packageName = this.context.getApplicationContext().getPackageName();
			deviceId = PushServiceUtils.getHomePackageName(this.context);
			
			PackageManager pkgManager = this.context.getPackageManager();
			ApplicationInfo appInfo = pkgManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				appId = appInfo.metaData.getInt("appid", 0);
				sdkVersionName = appInfo.metaData.getFloat("SdkVersion");
				appKey = appInfo.metaData.getString("appkey");
				channel = appInfo.metaData.getString("sg_push_channel");
				isPushServiceEnabled = appInfo.metaData.getBoolean("PushServiceEnabledDefault", true);
				isDeviceInfoEnabled = appInfo.metaData.getBoolean("sg_push_deviceInfo_enable", true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/** Whether panels take their width from the shorter screen side, the same in both orientations. */
	public static boolean useScaledLayout = false;

	/** Whether candidate text is drawn in the typeface of the theme's font rather than the default. */
	public static boolean customFont = false;

	/** Size unit of the multimedia panel: two fifths of the shorter screen side. */
	public static double getBaseUnit(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels) * 0.4d;
	}

	/** Drops the drawables and children of a closing screen's views so they can be collected. */
	public static void recycle(android.view.View view) {
		if (view == null) {
			return;
		}
		view.setBackground(null);
		if (view instanceof android.widget.ImageView) {
			((android.widget.ImageView) view).setImageDrawable(null);
		}
		if (view instanceof android.view.ViewGroup && !(view instanceof android.widget.AdapterView)) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				recycle(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}

	/** Asks for the memory of recycled views back. */
	public static void release() {
		System.gc();
	}

	/** Whether the tab screen keeps its tab bar in landscape; it hides it when false. */
	public static boolean showTabsInLandscape = false;

	/** Screens built and not yet destroyed; the last one to go releases the memory. */
	private static int openActivities = 0;

	/** Display density, as the screens that size views in code read it. */
	public static float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;

	/** Folder of downloaded pictures such as medals; null makes ImageCache2 use its own default. */
	public static String imageCachePath = com.sohu.inputmethod.sogou.zui.Environment.IMAGE_STORE_PATH;

	/** Display density under the name the keyboard's views size their gaps with. */
	public static float scale = density;

	/**
	 * The width the keyboard is drawn at: the user's resized width when one is set, else the
	 * display width.
	 */
	public static int getKeyboardWidth(Context context) {
		com.sohu.inputmethod.sogou.zui.SogouIME ime = com.sohu.inputmethod.sogou.zui.SogouIME.instance;
		if (ime != null && ime.getResizingWidth() > 0) {
			return ime.getResizingWidth();
		}
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The width of the floating keyboard window, the keyboard's own width. */
	public static int getAppWidth(Context context) {
		return getKeyboardWidth(context);
	}

	/** Whether received messages can carry media here: the device must be able to take SMS. */
	public static boolean isSmsEnabled() {
		Context c = getInstance().context;
		return c != null && c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	/** Same as {@link #recycle}, the name the tab screen uses; a null view is skipped. */
	public static void unbindView(android.view.View view) {
		recycle(view);
	}

	public static void onActivityCreated() {
		openActivities++;
	}

	public static void onActivityDestroyed() {
		if (openActivities > 0 && --openActivities == 0) {
			release();
		}
	}

	/** Address of the platform's app list (the list XML with its ad entry). */
	public static String platformUrl = "http://api.example/platform/applist.xml";

	/** Folders of the platform app list screen, under the app's folder on the SD card. */
	public static String platformDir = com.sohu.inputmethod.sogou.zui.Environment.SD_PATH + "platform/";
	public static String appDownloadDir = platformDir + "download/";
	public static String appIconDir = platformDir + "icon/";
	public static String appCacheDir = platformDir + "cache/";
	public static String adImageDir = platformDir + "ad/";
	public static String appTempDir = platformDir + "temp/";

	/** Name of the downloaded app list in {@link #platformDir}. */
	public static String appListFileName = "applist.xml";

	/** Same as {@link #recycle}, the name the platform screens use. */
	public static void releaseView(android.view.View view) {
		recycle(view);
	}

	/** Deletes the platform screen's temporary files when it closes. */
	public static void clearCache() {
		java.io.File[] files = new java.io.File(appTempDir).listFiles();
		if (files != null) {
			for (java.io.File f : files) {
				f.delete();
			}
		}
	}

	/** A tablet: the smaller screen side is at least 600 dp. */
	public static boolean isPad = android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;

	/** The downloaded bigram dictionary. */
	public static String bigramFilePath = com.sohu.inputmethod.sogou.zui.Environment.SYSTEM_USER_DICT_FOLDER + "bigram.bin";

	/** Theme tab: the reply file of its requests, its picture cache, and the applied theme's folder. */
	public static String THEME_CONNECTION_TYPE = com.sohu.inputmethod.sogou.zui.Environment.THEME_NET_RES_PATH + "theme_tab.xml";
	public static String THEME_CACHE_PATH = com.sohu.inputmethod.sogou.zui.Environment.THEME_NET_RES_PATH + "cache/";
	public static String themeRootPath = com.sohu.inputmethod.sogou.zui.Environment.CUSTOM_THEME_PATH;

	/** Options the theme tab decodes its share pictures with. */
	public static final android.graphics.BitmapFactory.Options DECODE_OPTIONS = new android.graphics.BitmapFactory.Options();

	/** Room for a theme download (2 MB) on the SD card. */
	public static boolean hasEnoughSpace(Context context) {
		return com.sohu.inputmethod.sogou.zui.Environment.getAvailableSpace() > 2L * 1024 * 1024;
	}

	// Expression shop and search folders, under Environment's expression paths.
	/** Working folder of the shop and search xmls; the search screen empties it when it opens. */
	public static String expressionDir = com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_SDCARD_CACHED_PATH;
	/** Installed packages, one folder "name_version" each, where the panels find them. */
	public static String packageDir = com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_CACHED_PATH;
	public static String expressionTmpDir = com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_PACK_CACHED_PATH;
	public static String expressionCacheDir = com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_PREVIEW_PATH;
	public static String imageCacheDir = com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_REPO_ICON_PATH;
	public static String repoDir = com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_REPO_CACHED_PATH;
	// Not the shop's repo.xml: the two lists are of different formats.
	public static String repoFileName = "repository.xml";
	public static String keywordXmlDir = com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_SEARCH_RESULT_DATA_PATH;
	public static String keywordXmlName = "keyword.xml";
	/** Where the search request (ExpressionSearchController) writes its result xml. */
	public static String resultXmlDir = expressionDir;
	public static String resultXmlName = com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_SEARCH_RESULT_XML_NAME;

	public static boolean isSdcardReady() {
		return com.sohu.inputmethod.sogou.zui.Environment.isCanUseSdCard();
	}

	public static boolean isSdCardAvailable() {
		return isSdcardReady();
	}

	public static boolean isNetworkReady(Context context) {
		return com.sohu.inputmethod.sogou.zui.Environment.isNetworkAvailable(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkReady(context);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Same as {@link #recycle}, the name the expression shop uses. */
	public static void recycleViews(android.view.View view) {
		recycle(view);
	}
}
