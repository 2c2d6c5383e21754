package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CloudAccountTools
{
    public static boolean isHuaweiAccountInstalled(Context context) 
    {
		PackageManager localPackageManager = context.getPackageManager();
		try {
			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo("com.huawei.hwid", 128);
			if (localApplicationInfo != null)
				return true;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			Logger3.d("CloudAccountTools", localNameNotFoundException.toString());
		}
		return false;
	}
}
