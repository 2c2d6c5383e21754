/*
 * HTTP task that refreshes the recommendation settings for platform apps. onWork makes the request
 * through mIC and acts only when the reply's date differs from the stored one. In that case it
 * saves the new date and reads show_recommend. If that value is false, recommendation is turned
 * off. If it is true and some listed package is not installed, recommendation is turned on and
 * setFlagZ is set.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.HashMap;

import org.apache.http.client.HttpClient;

public class RecommendDataUpdater extends HttpTask {

	public RecommendDataUpdater(Context context) {
		super(context);
		// updateRecommendData uses mIC without a null check, so it must be set here.
		this.mIC = new InternetConnection(mContext,
				Environment.MESSAGE_FILE_PATH);
	}

	@Override
	public void onWork(HttpClient httpClient,
			NetTask request) {
		
		// The status code returned by updateRecommendData is discarded.
		updateRecommendData();
	}
	
	private int updateRecommendData()
	{
		int i = 0;
		String newApps = null;
		boolean recommend = false;
		
		
		
		// A non-200 reply returns 0; every other exit returns 7.
		if (mIC.requestCode38() != 200)
		{
			return i;
		}
		HashMap attributes = mIC.getAttributes();
		
		  if (attributes == null || !attributes.containsKey("date") || !attributes.containsKey("platformnewapps"))
		  {
			  return 7;
		  }
		  
		  String newDate = (String)attributes.get("date");
		  String oldDate = SettingManager.getInstance(this.mContext).getPlatformNewAppsDate();
		  
		  logMessage("new date:" + newDate + " old date:" + oldDate);
		  // A null stored date counts as changed.
		  if (oldDate != null && oldDate.equals(newDate))
		  {
			  
			  logMessage("no need to update");
			  return 7;
		  }
		  
		  logMessage("need update");
		  
		  // The date is saved before the settings are decided, so a reply with the same date is
		  // not processed again even if this run changes nothing.
		  SettingManager.getInstance(this.mContext).setPlatformNewAppsDate(newDate);
		  
		  newApps = (String)attributes.get("platformnewapps");
		
		  try
		  {
		    if (attributes.containsKey("show_recommend"))
		    {
		      String showRecommend = (String)attributes.get("show_recommend");
		      if (showRecommend != null) {
		    	  // parseBoolean gives true only for "true" in any letter case; any other text
		    	  // gives false.
		    	  recommend = Boolean.parseBoolean(showRecommend);
		      }
		    }
		  }
		  catch (Exception e)
		  {
			  
		  }
		  
		  // When show_recommend is true but every listed package is installed, the stored
		  // recommend setting is left unchanged.
		  if (recommend && hasUninstalledPackage(newApps))
		  {
			  SettingManager.getInstance(this.mContext).setPlatformRecommendOn(true);
			  
			  SettingManager.getInstance(this.mContext).setFlagZ(true);
		  }
		  else if (!recommend)
		  {
			  SettingManager.getInstance(this.mContext).setPlatformRecommendOn(false);
		  }
		  
		  return 7;
		
	}

	private boolean hasUninstalledPackage(String packageList)
	{
	  boolean i = false;
	  
	  if (packageList == null) {
		  return i;
	  }
	  // package names are separated by a literal '|'
	  String[] packages = packageList.split("\\|");
	  int j = packages.length;
	  // Example: "a|b||c" splits into a, b, an empty name and c. The empty name is skipped, and
	  // the loop returns true at the first package that is not installed, or false after the last
	  // one.
	  for (int k = 0;; k++)
	  {
	    if (k >= j) {
	      return i;
	    }
	    String packageName = packages[k];
	    if ((packageName != null) && (!packageName.equals("")))
	    {
	      if (!isPackageInstalled(packageName)) {
	        return true;
	      }
	    }
	  }
	}
	
	private boolean isPackageInstalled(String packageName) {
		boolean installed = true;
		
		PackageManager packageManager = mContext.getPackageManager();
		try {
			// getPackageInfo throws for an unknown package, and any exception here counts as not
			// installed.
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			
		} catch (Exception ex) {
			installed = false;
		}
		return installed;
	}

	/**
	 * The empty body means the logMessage calls produce no output.
	 */
	private void logMessage(String message) {
	}

}
