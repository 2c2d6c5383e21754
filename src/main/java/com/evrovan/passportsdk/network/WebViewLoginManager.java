/*
 * Login manager that runs sign-in in WebViewLoginActivity and manages the stored session. login
 * saves the listener in the static loginCallback and starts the activity with its extras. logout
 * builds a signed request to the logout URL, clears cached user data and the stored sgid, and then
 * sends it. getUserInfo and getThirdPartOpenId read values back from preferences. A single static
 * instance is created on first use.
 */
package com.evrovan.passportsdk.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.WeiXinLoginManager;
import com.evrovan.passportsdk.activity.WebViewLoginActivity;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebViewLoginManager extends BaseThirdPartLoginManager {
  
  /**
   * Created once; later getInstance calls return it unchanged and ignore their context, clientId
   * and appKey arguments.
   */
  private static WebViewLoginManager instance;
  private String appKey;
  private String clientId;
  private Context loginContext;
  private String instanceId;
	
	private WebViewLoginManager(Context context, String clientId, String appKey) {
	  super(clientId, appKey, context);
    this.loginContext = context;
    this.clientId = clientId;
    this.appKey = appKey;
    this.instanceId = MobileUtil.getInstanceId(loginContext);
  }

	public static synchronized ILoginManager getInstance(Context context, String pageName, String clientId, String appKey) {
	  if(instance == null) {
	    instance = new WebViewLoginManager(context, clientId, appKey);
	  }
	  return instance;
  }

  /**
   * Public and static, holding the listener from the most recent login call; each login replaces
   * it.
   */
  public static IResponseUIListener loginCallback;

	@Override
	public final void login(Activity activity, String nickName, IResponseUIListener listenner, boolean hasThirdPartUserInfo) {
		loginCallback = listenner;
		Intent intent = new Intent(activity, WebViewLoginActivity.class);
		intent.putExtra("type", ProviderType.BAIDU);
		intent.putExtra("clientId", this.clientId);
		// thirdInfo travels as the string "1" or "0" rather than as a boolean extra.
		intent.putExtra("thirdInfo", hasThirdPartUserInfo?"1":"0");
		activity.startActivity(intent);
	}
	
	@Override
  public final void logout() {
    // No listener is given, so the logout result is never reported and send fails silently when
    // there is no network or the traffic limit is hit.
    PassportRequest request = new PassportRequest(
      this.loginContext, 
      PassportInternalConstant.PASSPORT_URL_LOGOUT, 
      11, 
      0, 
      null
    );
    
    // Read before removeSgid below clears it, so the request still carries the current value.
    String sgid = PreferenceUtil.getSgid(loginContext);
    
    HashMap passportParams = new LinkedHashMap();
    passportParams.put("client_id", this.clientId);
    passportParams.put("instance_id", this.instanceId);
    passportParams.put("sgid", sgid);

    // Signs the three entries in insertion order; it has to run before code is added, or the
    // signature would cover itself.
    passportParams.put("code", signParams(passportParams));
    // Replaces the request's map outright, while the cinfo entry in extraParams is left in place.
    request.params = passportParams;
    
    WeiXinLoginManager.UserInfoManager.getInstance(this.loginContext).clear();
    
    PreferenceUtil.removeThirdPartOpenId(loginContext);
    PreferenceUtil.removeUserinfo(loginContext);
    PreferenceUtil.removeSgid(loginContext);
    // Sent only after local state is cleared, so the device counts as logged out locally even if
    // the request fails.
    request.send();
  }
	
	/**
	 * Joins the entries as key=value pairs separated by '&', appends '&' and the app key, and
	 * returns CommonUtil's MD5 of the result. For client_id=c, instance_id=i, sgid=s and key k,
	 * the input is client_id=c&instance_id=i&sgid=s&k; a null value appears as the text null.
	 */
	private String signParams(HashMap params) {
    Set keys = params.keySet();

    ArrayList paramsKey = new ArrayList(keys);
    
    StringBuilder paramsEncoder = new StringBuilder();

    int len = paramsKey.size();
    for (int i = 0; i < len; i++) {
      String key = (String)paramsKey.get(i);
      paramsEncoder.append("&" + key + "=" + (String)params.get(key));
    }
    paramsEncoder.append("&" + this.appKey);

    // Drops the '&' before the first pair; with an empty map it drops the one before the app key,
    // leaving the key alone.
    paramsEncoder.deleteCharAt(0);
    
    return CommonUtil.String2MD5(paramsEncoder.toString());
  }
  
  @Override
	public final void getUserInfo(IResponseUIListener listener) {
		String userInfo = PreferenceUtil.getUserinfo(this.loginContext);
		// An absent or empty cached string fails with ERR_CODE_USERINFO_NO_CONTENT, and unparsable
		// JSON fails with ERR_CODE_RESULT_FORMAT.
		if(userInfo != null && !TextUtils.isEmpty(userInfo)) {
     try {
       JSONObject jo = new JSONObject(userInfo);
       listener.onSuccess(jo);
     } catch (JSONException e) {
       e.printStackTrace();
       listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "用户信息格式不正确");
     }
		} else {
			listener.onFail(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "没有用户信息");
		}
	}
  
	@Override
	public final String getThirdPartOpenId() {
		// Returns whatever preference value is stored; logout removes it through
		// removeThirdPartOpenId.
		return PreferenceUtil.getThirdPartOpenId(this.loginContext);
	}
}
