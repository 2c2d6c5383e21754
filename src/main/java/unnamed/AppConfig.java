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
}
