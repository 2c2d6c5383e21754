/*
 * Click handler for the detail screen of an InternalAppDetailActivity that acts on the shown app's
 * status. Status 6 passes the app name to the status manager, posts message 102 to the activity's
 * handler and bumps one StatisticsData field chosen by transfer type. Status 7 opens
 * PlatformTransferActivity for the package and, if that start succeeds, bumps a different field
 * chosen by transfer type. Every other status does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

public class PlatformDetailClickListener implements View.OnClickListener{

	  final com.sohu.inputmethod.platform.InternalAppDetailActivity activity;
	  
	  public PlatformDetailClickListener(com.sohu.inputmethod.platform.InternalAppDetailActivity activity)
	  {
	    this.activity = activity;
	  }
	  
	  @Override
	  public void onClick(View view)
	  {
	    // Statuses 1 to 3 share the default branch and return without action.
	    switch (com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppInfo(activity).appStatus)
	    {
	    case 1: 
	    case 2: 
	    case 3: 
	    default: 
	      return;
	    case 6: 
	      com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppStatusManager(activity).setAppName(com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppInfo(activity).appName);
	      com.sohu.inputmethod.platform.InternalAppDetailActivity.getHandler(activity).sendEmptyMessage(102);
	      // Transfer types 1, 2 and 3 each bump their own field, while 0 and unknown values count
	      // nothing. Every branch returns, so control never falls through into case 7.
	      switch (com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppInfo(activity).transferType)
	      {
	      case 0: 
	      default: 
	        return;
	      case 1: 
	        
	        com.sohu.inputmethod.settings.internet.StatisticsData.getInstance(com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppContext(activity)).rs += 1;
	        return;
	      case 2: 
	        
	        com.sohu.inputmethod.settings.internet.StatisticsData.getInstance(com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppContext(activity)).ri += 1;
	        return;
	      case 3: 
	        
	        com.sohu.inputmethod.settings.internet.StatisticsData.getInstance(com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppContext(activity)).rn += 1;
	        return;
	      }
	    case 7: 
	      String packageName = com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppInfo(activity).packageName;
	      String name = com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppInfo(activity).appName;
	      // Stops without navigating when the package name or app name is null, or when the IME
	      // class's static instance is unset.
	      if (packageName == null || name == null || com.sohu.inputmethod.sogou.zui.SogouIME.instance == null) {
				return;
			}
	      try
	      {
	        Intent transferIntent = new Intent(com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppContext(activity), 
	          com.sohu.inputmethod.platform.PlatformTransferActivity.class);
	        transferIntent.putExtra("packageName", packageName);
	        transferIntent.putExtra("transferType", com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppInfo(activity).transferType);
	        // CLEAR_TOP drops activities above an existing PlatformTransferActivity. NEW_TASK lets
	        // the start succeed from a context that is not an Activity.
	        transferIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppContext(activity).startActivity(transferIntent);
	        // Counting happens after startActivity, so a start that throws counts nothing.
	        switch (com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppInfo(activity).transferType)
	        {
	        case 0: 
	        default: 
	          return;
	        case 1: 
	          
	          com.sohu.inputmethod.settings.internet.StatisticsData.getInstance(com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppContext(activity)).rt += 1;
	          return;
	        case 2: 
	          
	          com.sohu.inputmethod.settings.internet.StatisticsData.getInstance(com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppContext(activity)).rj += 1;
	          return;
	        case 3: 
	          
	          com.sohu.inputmethod.settings.internet.StatisticsData.getInstance(com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppContext(activity)).ro += 1;
	          return;
	        }
	        }
	      catch (Exception e)
	      {
	        // Any exception, such as a missing activity, is only logged, and the click ends there.
	        com.sohu.inputmethod.platform.InternalAppDetailActivity.logDebug(activity, "catch activity not found exception!!!!!!!");
	      }
	      break;
	    }
	  }
}
