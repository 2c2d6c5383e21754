/*
 * Builds one passport API call and, in send, decides whether it may go out. The constructor
 * records url, type and method and prepares a URL-encoded client-info string. Callers then fill
 * params through addParam or by replacing the public map. send resets the traffic counters once
 * 86400000 ms (24 hours) have passed, then compares the current network's stored HTTP total with a
 * configured limit. It then either starts an HttpGetRequest wired to a PassportResponseHandler or
 * reports failure to the listener. The ResponseInfo object is handed to the task, and the handler
 * reads it back through this request.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.NetworkUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PassportRequest {
	static final String TAG = PassportRequest.class.getSimpleName();

	private String url;
	private int apiType;
	private int httpMethod;
	/**
	 * Insertion-ordered, so parameters keep the order they were added in; being public, the whole
	 * map may be replaced.
	 */
	public HashMap params = new LinkedHashMap();
	private HashMap extraParams = new LinkedHashMap();
	ResponseInfo responseInfo;
	/**
	 * -1 leaves the task's default server environment alone; any other value is copied into the
	 * task's envConfig.
	 */
	private int mode = -1;
	/**
	 * While false, the traffic limit is ignored and the request goes out whatever the counters
	 * say.
	 */
	public boolean limitCheck = false;
	IResponseUIListener listener;
	Context context;
	private HttpGetRequest requestTask;

	public PassportRequest(Context context, String url, int apiType, int httpMethod, IResponseUIListener listener) {
		this.url = url;

		this.apiType = apiType;
		this.httpMethod = httpMethod;
		this.listener = listener;
		this.responseInfo = new ResponseInfo();

		// The pieces are joined as a query string, then the whole string is encoded once so that
		// it travels as the single cinfo value.
		String cinfo = "op=" + MobileUtil.getOperatorName(context) 
		+ "&pm=" + MobileUtil.getPhoneModel() 
		+ "&sdkVersion=" + MobileUtil.getSDKVersion()
		+ "&resolution=" + MobileUtil.getResolution(context) 
		+ "&platform=" + "android" 
		+ "&platformV=" + MobileUtil.getSDKRelease() 
		+ "&udid=" + MobileUtil.getInstanceId(context) 
		+ "&passportSdkV=1.4"
		+ "&clientId=1120"
		+ "&appV=" + CommonUtil.getAppVersion(context) 
		+ "&network=" + NetworkUtil.getNetType(context);
		cinfo = URLEncoder.encode(cinfo);
		extraParams.put("cinfo", cinfo);
		this.context = context;
	}

	public final void addParam(String name, String value) {
		this.params.put(name, value);
	}
	
	public final void send() {
		boolean flowOK;
		new StringBuilder().append(this.url).append(this.params.hashCode()).append(this.extraParams.hashCode());
		LogManager.getInstance(context);
		
    NetFlowStats flowStats =  NetFlowStats.getInstance(context);
		boolean isWifi = NetworkUtil.isWifi(context);
    NetFlowStatsHolder flowCounter = flowStats.holder;
    // start a new counting period when a day has passed or the stored start time lies in the future
    if (flowCounter.owner.prefs.readStartTime() + 86400000L < System.currentTimeMillis()
        || flowCounter.owner.prefs.readStartTime() > System.currentTimeMillis()) {
      // All eight counters, HTTP and TCP under each combination of the two boolean flags, are
      // zeroed before the start time moves to now, so the new period begins from zero.
      flowCounter.owner.prefs.writeHTTP(true, false, 0);
      flowCounter.owner.prefs.writeHTTP(true, true, 0);
      flowCounter.owner.prefs.writeHTTP(false, false, 0);
      flowCounter.owner.prefs.writeHTTP(false, true, 0);
      flowCounter.owner.prefs.writeTCP(true, false, 0);
      flowCounter.owner.prefs.writeTCP(true, true, 0);
      flowCounter.owner.prefs.writeTCP(false, false, 0);
      flowCounter.owner.prefs.writeTCP(false, true, 0);
      flowCounter.owner.prefs.writeStartTime(System.currentTimeMillis());
    }
    if(isWifi) {
    	// On Wi-Fi, the two HTTP counters read with the first flag true are summed; the mobile
    	// branch sums the same pair with it false.
    	int httpFlow = flowCounter.owner.prefs.readHttp(true, true);
    	httpFlow += flowCounter.owner.prefs.readHttp(true, false);
    	
    	// The limit is stored as a string in the upload config prefs, defaulting to 10000000 here
    	// and 100000 on mobile; a non-numeric stored value makes parseInt throw.
    	int limit = Integer.parseInt(
    	  PassportPrefs.getPrefString(
    	      UploadConfigStore.getInstance(flowCounter.context).context,
    	      "pp_uploadConfig", 
    	      "limit_wifi", 
    	      "10000000")
    	);
    	
    	// Equality still passes: with the default limit of 10000000, a sum of exactly 10000000
    	// sets flowOK true, while 10000001 sets it false.
    	if(limit >= httpFlow) {
    		flowOK = true;
    	} else {
    		flowOK = false;
    	}
    	
    } else {
    	int httpFlow = flowCounter.owner.prefs.readHttp(false, true);
    	httpFlow += flowCounter.owner.prefs.readHttp(false, false);
    	
    	int limit = Integer.parseInt(
      	  PassportPrefs.getPrefString(
      	      UploadConfigStore.getInstance(flowCounter.context).context,
      	      "pp_uploadConfig", 
      	      "limit_mobile", 
      	      "100000")
      );
    	
    	if(limit >= httpFlow) {
    		flowOK = true;
    	} else {
    		flowOK = false;
    	}
    }

		// Without a network the listener gets ERR_CODE_NO_NETWORK and nothing is sent; with no
		// listener the call ends silently.
		if (!NetworkUtil.isNetworkAvailable(this.context)) {
			if (this.listener != null) {
			  this.listener.onFail(PassportConstant.ERR_CODE_NO_NETWORK, "请检查您的网络状况");
			}
		} else {
		  
			// The request goes out when under the limit or when limitCheck is off; otherwise the
			// listener gets the same no-network code and message as above.
			if(flowOK || (!limitCheck)) {
				// The handler keeps this request so that it can reach listener, context and
				// responseInfo when the reply arrives.
				this.requestTask = new HttpGetRequest(this.httpMethod, this.apiType, this.url, new PassportResponseHandler(this));
				this.requestTask.extraConfig.extraParams = this.extraParams;
				this.requestTask.paramConfig.params = this.params;
				if (this.mode != -1) {
					this.requestTask.envConfig.serverEnv = this.mode;
				}
	
				// The task and this request now hold the same ResponseInfo object, which the
				// handler later reads through the request.
				this.requestTask.responseInfo = this.responseInfo;
				// Each send builds a fresh task, so calling send twice issues two requests.
				this.requestTask.start();
			} else {
			  if (this.listener != null) {
          this.listener.onFail(PassportConstant.ERR_CODE_NO_NETWORK, "请检查您的网络状况");
        }
			}
			
		}
	}
}
