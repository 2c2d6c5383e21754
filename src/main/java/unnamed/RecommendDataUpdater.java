package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.HashMap;

import org.apache.http.client.HttpClient;

/**
 * Fetches recommendation data and updates settings flags only when the server's date differs from
 * the stored one.
 */
public class RecommendDataUpdater extends HttpTask {

	public RecommendDataUpdater(Context paramContext) {
		super(paramContext);
		this.mIC = new InternetConnection(mContext,
				Environment.MESSAGE_FILE_PATH);
	}

	@Override
	public void onWork(HttpClient paramHttpClient,
			NetTask paramNetTask) {
		
		updateRecommendData();
	}
	
	/**
	 * Returns 0 when the response code is not 200, and 7 on every other path, including missing
	 * attributes and an unchanged date.
	 */
	private int updateRecommendData()
	{
		int i = 0;
		String newApps = null;
		boolean recommend = false;
		
		
		
		if (mIC.requestCode38() != 200)
		{
			return i;
		}
		HashMap localHashMap = mIC.getAttributes();
		
		  if (localHashMap == null || !localHashMap.containsKey("date") || !localHashMap.containsKey("platformnewapps"))
		  {
			  return 7;
		  }
		  
		  String newDate = (String)localHashMap.get("date");
		  String oldDate = SettingManager.getInstance(this.mContext).getTextF();
		  
		  logMessage("new date:" + newDate + " old date:" + oldDate);
		  // A stored date equal to the new one means this data was already applied. A null stored
		  // date always counts as changed.
		  if (oldDate != null && oldDate.equals(newDate))
		  {
			  
			  logMessage("no need to update");
			  return 7;
		  }
		  
		  logMessage("need update");
		  
		  // The date is saved before the flags are set, so the same date is never processed twice.
		  SettingManager.getInstance(this.mContext).setTextF(newDate);
		  
		  newApps = (String)localHashMap.get("platformnewapps");
		
		  try
		  {
		    // show_recommend defaults to false when absent; parseBoolean is true only for "true",
		    // ignoring case.
		    if (localHashMap.containsKey("show_recommend"))
		    {
		      String showRecommend = (String)localHashMap.get("show_recommend");
		      if (showRecommend != null) {
		    	  recommend = Boolean.parseBoolean(showRecommend);
		      }
		    }
		  }
		  catch (Exception localException)
		  {
			  
		  }
		  
		  if (recommend && hasUninstalledPackage(newApps))
		  {
			  SettingManager.getInstance(this.mContext).setFlagN(true);
			  
			  SettingManager.getInstance(this.mContext).setFlagZ(true);
		  }
		  else if (!recommend)
		  {
			  SettingManager.getInstance(this.mContext).setFlagN(false);
		  }
		  
		  return 7;
		
	}

	/**
	 * True if any non-empty name in the '|'-separated list is not installed; null gives false. For
	 * "a||b", "a" and "b" are checked and the empty piece is skipped.
	 */
	private boolean hasUninstalledPackage(String paramString)
	{
	  boolean i = false;
	  
	  if (paramString == null) {
		  return i;
	  }
	  // package names are separated by a literal '|'
	  String[] arrayOfString = paramString.split("\\|");
	  int j = arrayOfString.length;
	  for (int k = 0;; k++)
	  {
	    if (k >= j) {
	      return i;
	    }
	    String str = arrayOfString[k];
	    if ((str != null) && (!str.equals("")))
	    {
	      if (!isPackageInstalled(str)) {
	        return true;
	      }
	    }
	  }
	}
	
	/**
	 * Any exception from getPackageInfo counts as not installed.
	 */
	private boolean isPackageInstalled(String paramString) {
		boolean i = true;
		
		PackageManager packageManager = mContext.getPackageManager();
		try {
			packageManager.getPackageInfo(paramString, 1);
			
		} catch (Exception ex) {
			i = false;
		}
		return i;
	}

	private void logMessage(String paramString) {
	}

}
