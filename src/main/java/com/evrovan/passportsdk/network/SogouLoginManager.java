/*
 * Handles Sogou login as one shared instance. login wraps the caller's listener and opens a login
 * screen; notifyLoginSuccess later records which provider completed the login and delivers the
 * result through that wrapper. logout branches on the recorded provider to call QQ, Weibo or the
 * Sogou passport logout request, while getUserInfo and getThirdPartOpenId read values earlier
 * logins stored in preferences.
 */
package com.evrovan.passportsdk.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.QQLoginManager;
import com.evrovan.passportsdk.WeiXinLoginManager.UserInfoManager;
import com.evrovan.passportsdk.WeiboLoginManager;
import com.evrovan.passportsdk.activity.LoginActivity;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sogou(搜狗)登录Manager
 */
public final class SogouLoginManager extends BaseThirdPartLoginManager {

	private Context context;

	private String clientId;

	private String instanceId;

	public IResponseUIListener uiListener;

	private static SogouLoginManager instance = null;

	/**
	 * Starts as SOGOU and changes only in notifyLoginSuccess.
	 */
	private ProviderType providerType = ProviderType.SOGOU;

	private SogouLoginManager(Context appContext, String clientId, String instanceId) {
		super(clientId, instanceId, appContext);
		this.context = appContext;
		this.clientId = clientId;
		this.instanceId = instanceId;
	}

	/**
	 * The first call builds the instance; later calls return it and ignore their arguments.
	 */
	public static synchronized SogouLoginManager getInstance(Context appContext, String clientId, String instanceId) {
		if (instance == null) {
			instance = new SogouLoginManager(appContext, clientId, instanceId);
		}
		return instance;
	}

	@Override
	public final void login(Activity activity, String loadingActivity, IResponseUIListener uiListener,
			boolean disableFrontLogin) {
		// A null listener returns before anything is stored, so no login screen opens.
		if (uiListener == null) {
			return;
		}
		this.uiListener = new ForwardingListener(this, uiListener);
		// A null or empty class name opens LoginActivity; otherwise the named class is started,
		// and a name that does not resolve falls back to LoginActivity.
		if (TextUtils.isEmpty(loadingActivity)) {
			LoginActivity.start(activity);
		} else {
			Class<?> loadingClass = null;
			try {
				loadingClass = Class.forName(loadingActivity);
				Intent intent = new Intent(activity, loadingClass);
				activity.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				LoginActivity.start(activity);
			}
		}
	}

	@Override
	public final void logout() {
		switch (providerType) {
			case QQ:
				QQLoginManager.getInstance(context, null, null, clientId, instanceId).logout();
				break;
			case WEIBO:
				WeiboLoginManager.getInstance(context, null, null, null, clientId, instanceId).logout();
				break;
			case SOGOU: {
				SogouLoginClient loginClient = SogouLoginClient.getInstance(context, clientId, instanceId);
				PassportRequest request = new PassportRequest(loginClient.context,
						PassportInternalConstant.PASSPORT_URL_LOGOUT, 11, 0, null);
				// LinkedHashMap keeps the order client_id, instance_id, sgid when buildSign reads
				// the map; code is added after signing, so it is not part of its own input.
				HashMap<String, String> params = new LinkedHashMap<>();
				params.put("client_id", loginClient.clientId);
				params.put("instance_id", loginClient.instanceId);
				params.put("sgid", PreferenceUtil.getSgid(loginClient.context));
				params.put("code", loginClient.buildSign(params));
				request.params = params;
				// 清除本地登录信息后再发送登出请求
				UserInfoManager.getInstance(loginClient.context).clear();
				PreferenceUtil.removeUserinfo(loginClient.context);
				PreferenceUtil.removeSgid(loginClient.context);
				request.send();
				break;
			}
			default:
				break;
		}

	}

	@Override
	public final void getUserInfo(IResponseUIListener uiListener) {
		String userinfo = PreferenceUtil.getUserinfo(context);
		// A missing or empty stored userinfo fails with the no-content code; text that does not
		// parse as JSON fails with the format code.
		if (TextUtils.isEmpty(userinfo)) {
			uiListener.onFail(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "没有用户信息");
		} else {
			try {
				uiListener.onSuccess(new JSONObject(userinfo));
			} catch (JSONException e) {
				e.printStackTrace();
				uiListener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "用户信息格式不正确");
			}
		}
	}

	@Override
	public final String getThirdPartOpenId() {
		return PreferenceUtil.getThirdPartOpenId(context);
	}

	public final void notifyLoginSuccess(ProviderType providerType, JSONObject json) {
		// Stored first so a later logout reaches this provider's manager; if login was never
		// called, uiListener is null and the result is only recorded.
		this.providerType = providerType;
		if (uiListener != null) {
			uiListener.onSuccess(json);
		}
	}
}
