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
	private int screenWidth;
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

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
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
}
