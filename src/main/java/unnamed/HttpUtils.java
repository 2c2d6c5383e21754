/*
 * Makes blocking HTTP requests and records the outcome in an HttpResult tagged with the network
 * class from getNetworkTypeName. postRequest and getRequest use an Apache DefaultHttpClient with
 * the two static timeouts and shut down its connection manager in finally. getWithOkHttp uses a
 * new OkHttpClient with default settings. None of them throws on an IOException: the message is
 * stored as the content and the status code stays unset.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/**
	 * Connect and socket-read timeouts in milliseconds, applied to each Apache request.
	 */
	private static int connectTimeout = 5000;
	protected static int socketTimeout = 5000;

	public static HttpResult postRequest(Context context, String url) {
		HttpResult retVal = new HttpResult();
		retVal.setUrl(url);
		retVal.setNetworkType(getNetworkTypeName(context));
		// Duration runs from here, after the network lookup, until the response arrives, before
		// the body is read.
		long startTs = System.currentTimeMillis();
		HttpPost request = new HttpPost(url);
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, connectTimeout); //设置连接超时
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, socketTimeout);   //设置等待数据超时
		
		try{
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			retVal.setDuration(System.currentTimeMillis() - startTs);
			retVal.setHttpCode(response.getStatusLine().getStatusCode());
			retVal.setHeaders(response.getAllHeaders());
			retVal.setContent(EntityUtils.toString(entity));
		}catch(IOException ex){
			retVal.setDuration(System.currentTimeMillis() - startTs);
			retVal.setContent(ex.getMessage());
		}finally{
			// Releases the client's connections whether the request succeeded or failed.
			client.getConnectionManager().shutdown();
		}
		return retVal;
	}

	public static HttpResult getRequest(Context context, String url) {
		HttpResult retVal = new HttpResult();
		retVal.setUrl(url);
		retVal.setNetworkType(getNetworkTypeName(context));
		long startTs = System.currentTimeMillis();
		HttpGet request = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, connectTimeout); //设置连接超时
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, socketTimeout);   //设置等待数据超时
		try{
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			retVal.setDuration(System.currentTimeMillis() - startTs);
			retVal.setHttpCode(response.getStatusLine().getStatusCode());
			retVal.setHeaders(response.getAllHeaders());
			retVal.setContent(EntityUtils.toString(entity));
		}catch(IOException ex){
			retVal.setDuration(System.currentTimeMillis() - startTs);
			retVal.setContent(ex.getMessage());
		}finally{
			client.getConnectionManager().shutdown();
		}
		
		return retVal;
	}
	
	/**
	 * Classifies the active network, comparing type names without regard to case. It returns
	 * "invalid" when nothing is connected, "wifi" for Wi-Fi, or maps the mobile network type to
	 * "2G", "3G" or "4G". Unlisted mobile types and other network kinds also give "invalid".
	 */
	public static String getNetworkTypeName(Context mContext)  {
		ConnectivityManager connectMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		
		if (info == null || !info.isConnected()) {
			return "invalid";
		}

		String typeName = info.getTypeName();
		if (typeName.equalsIgnoreCase("WIFI")) {
			return "wifi";
		}

		if (typeName.equalsIgnoreCase("MOBILE")) {
			TelephonyManager tMgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tMgr.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2G";

			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "3G";

			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4G";

			default:
				return "invalid";
			}
		}
		return "invalid";
	}
	
	public static HttpResult getWithOkHttp(Context context, String url) {
		HttpResult retVal = new HttpResult();
		retVal.setUrl(url);
		retVal.setNetworkType(getNetworkTypeName(context));
		long startTs = System.currentTimeMillis();
		OkHttpClient client = new OkHttpClient();
		Request req = new Request.Builder().url(url).build();
		try {
			Response resp = client.newCall(req).execute();
			retVal.setDuration(System.currentTimeMillis() - startTs);
			retVal.setHttpCode(resp.code());
			retVal.setContent(resp.body().string());
		} catch (IOException e) {
			retVal.setDuration(System.currentTimeMillis() - startTs);
			retVal.setContent(e.getMessage());
		}
		return retVal;
	}

	
}
