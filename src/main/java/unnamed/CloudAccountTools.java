/*
 * Reports whether the package with the fixed id is installed, by asking PackageManager for its
 * ApplicationInfo.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CloudAccountTools
{
    public static boolean isHuaweiAccountInstalled(Context context) 
    {
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo("com.huawei.hwid", PackageManager.GET_META_DATA);
			if (appInfo != null)
				return true;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package throws NameNotFoundException, which is logged, and the method
			// returns false.
			Logger3.d("CloudAccountTools", e.toString());
		}
		return false;
	}
}
