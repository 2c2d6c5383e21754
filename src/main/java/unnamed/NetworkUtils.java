/*
 * Static helpers that look up the network type through ConnectivityManager, check for Wi-Fi on top
 * of that lookup, and clear WebView session cookies.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class NetworkUtils {
   public static boolean isWifiConnected(Context context){
    	return Network_Type_WifiWap == getNetworkType(context);
    }
    
   public static final int Network_Type_None = -100;
   public static final int Network_Type_WifiWap = 1;
   
   public static int getNetworkType(Context context){
	   ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	   NetworkInfo info=null;
	   if (cm!=null){
		   info=cm.getActiveNetworkInfo();
	   }
	   // Stays -100 when there is no ConnectivityManager, no active network, or the network is not
	   // available; otherwise it takes the value of NetworkInfo.getType().
	   int network_type=Network_Type_None;
	   if (info != null && info.isAvailable()) {
           network_type=info.getType();
	  }
	   return network_type;
   }
   
   /**
     * 清除WebView的会话Cookie
     */
    public static void clearSessionCookies(Context context) {
        // CookieSyncManager.getInstance() throws unless createInstance() ran first, so these calls
        // must stay in this order.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
    }
}
