/*
 * Sends one HTTP GET to the notify URL, or to the alternate one, with device and app details as
 * UTF-8 encoded query parameters, and logs the response code. However the request ends, it clears
 * PushNotifier.isSending so another request can start. After an alternate-URL request it also
 * clears the saved app id and the push client id.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class PushActiveNotifyThread extends Thread {

	private Context context = null; 
	private String appId = null;
	private String charset = "utf-8";
	/**
	 * Chooses PushNotifier.notifyUrlAlt over notifyUrl, and turns on the clearing of stored ids in
	 * the finally block.
	 */
	private boolean useAltUrl = false;
	private String token = null;
	
	public PushActiveNotifyThread(Context context, String appId, String token, boolean useAltUrl) {
		this.context = context;
		this.useAltUrl = useAltUrl;
		this.token = token;
		this.appId = appId;
	}
	
	@Override
	public void run() {
	    String logModule = "Push Noti";
	    HttpURLConnection conn = null;
	    try {
	        String baseUrl = PushNotifier.notifyUrl;
	        if (useAltUrl) {
	            baseUrl = PushNotifier.notifyUrlAlt;
	        }
	        Logger2.logDebug("bind notification", "notify cid= " + token);

	        StringBuffer strBuff = new StringBuffer(baseUrl);
	        String userId = HotwordsUtils.getDeviceUuid(context);
	        String mpcVersion = HotwordsUtils.getAppVersionName(context);
	        // Every value goes through URLEncoder, which throws on a null argument. That
	        // exception, like any network failure, is caught below and only logged.
	        strBuff.append("?userid=")
	        .append(URLEncoder.encode(userId, charset));
	        strBuff.append("&brand=").append(URLEncoder.encode(Build.BRAND, charset));
	        strBuff.append("&appid=").append(
	                URLEncoder.encode(appId, charset));
	        strBuff.append("&token=").append(
	                URLEncoder.encode(token, charset));
	        strBuff.append("&mpcVersion=").append(
	                URLEncoder.encode(mpcVersion, charset));
	        strBuff.append("&sdkVersion=").append(
	                URLEncoder.encode(AppUtils2.getSdkName(), charset));
	        strBuff.append("&lac=").append(
	                URLEncoder.encode(AppUtils2.getCellLac(context), charset));
	        strBuff.append("&ssid=").append(
	                URLEncoder.encode(AppUtils2.getWifiSsid(context), charset));
	        strBuff.append("&city=").append(
	                URLEncoder.encode(SettingsUtils.getCity(context), charset));
	        strBuff.append("&imei=").append(
	                URLEncoder.encode(AppUtils2.getDeviceId(context), charset));

	        URL url = new URL(strBuff.toString());
	        Logger2.logInfo(logModule, "push noti request url: " + url);
	        conn = (HttpURLConnection) url.openConnection();
	        conn.setRequestMethod("GET");
	        // Each timeout is 10,000 ms, so a stalled connect or read fails after about ten
	        // seconds.
	        conn.setConnectTimeout(10000);
	        conn.setReadTimeout(10000);
	        conn.connect();

	        // Only 200 counts as success. Either way the result is only logged, and nothing
	        // retries.
	        if (200 == conn.getResponseCode()) {
	            Logger2.logDebug(logModule, "Http_OK");
	        } else {
	            Logger2.logInfo(logModule, "response code: " + conn.getResponseCode());
	        }
	    } catch (Exception e) {
            Logger2.logError(logModule, "exception when notify push active user!");
            e.printStackTrace();
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
            // Runs even after an exception, so a failed request never leaves isSending stuck at
            // true.
            PushNotifier.isSending = false;
            if (useAltUrl) {
                PushNotifier.getInstance(context).saveAppId(context, "");
                SharedPrefsHelper.putString(context, "push_clientid", "");
            }
        }
	}
	
}
