/*
 * Drives QQ login through the Tencent SDK behind a single shared instance. login either starts
 * QQAssistActivity for client sign-in, opens WebViewLoginActivity for web sign-in, or fails when
 * neither is possible. For client sign-in it leaves its listeners in static fields for other
 * components to reach. Static accessor pairs that take the manager as an argument expose the
 * token, open id, expiry and extra parameters. requestLogin turns those credentials into a signed
 * request to the QQ auth endpoint. logout sends a signed logout request, clears the stored session
 * data and ends the Tencent session. getUserInfo answers from the user info cached in preferences.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.activity.QQAssistActivity;
import com.evrovan.passportsdk.activity.WebViewLoginActivity;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.network.BaseThirdPartLoginManager;
import com.evrovan.passportsdk.network.PassportRequest;
import com.evrovan.passportsdk.network.QQPassportListener;
import com.evrovan.passportsdk.network.QQSsoListener;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginManager extends BaseThirdPartLoginManager implements IOtherSettingManager {
    /**
     * Created by the first getInstance call, and the arguments of any later call are ignored.
     */
    private static QQLoginManager sInstance;

    // Tencent 实例
    public static Tencent mTencent;
    private Context appContext;

    // QQ客户端需要分配的app id 即申请的 key
    private String appId;
    private String clientId;
    private String secretKey;
    private String thirdAppId;


    // IResponseUIListener
    public static IResponseUIListener mIResponseUIListener;

    // 实例ID
    private String instanceId;

    // 是否有QQ客户端
    private boolean ssoSupported;
    // 是否支持网页登陆
    private boolean webLoginEnabled = true;

    private String accessToken;
    private String openId;

    private String expiresIn;

    /**
     * Replaced only on the client sign-in path. It wraps the response listener and the isThird
     * flag.
     */
    public static IUiListener mQQListener;
    /**
     * Stays null until setExtraParams is called. requestLogin calls keys() on it, so it must be
     * set before then.
     */
    private JSONObject extraParams;

    /**
     * The static accessors take the instance explicitly. Each setter returns the value it stored.
     */
    public static Context getContext(QQLoginManager manager) {
        return manager.appContext;
    }

    public static String setAccessToken(QQLoginManager manager, String accessToken) {
        manager.accessToken = accessToken;
        return accessToken;
    }

    public static JSONObject setExtraParams(QQLoginManager manager, JSONObject extraParams) {
        manager.extraParams = extraParams;
        return extraParams;
    }

    /**
     * Posts the QQ credentials to PASSPORT_URL_AUTH_QQ, and QQPassportListener receives the
     * response together with this manager.
     */
    public static void requestLogin(QQLoginManager manager, String openId, String accessToken, String expiresIn,
            boolean isThird, IResponseUIListener responseUIListener) {
        PassportRequest request = new PassportRequest(manager.appContext,
                PassportInternalConstant.PASSPORT_URL_AUTH_QQ, 11,
                0, new QQPassportListener(manager, responseUIListener));

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        final String instanceId = manager.instanceId;
        // The six keys are inserted in alphabetical order, and the LinkedHashMap keeps that order
        // for the signature computed below.
        params.put("access_token", accessToken);
        params.put("client_id", manager.clientId);
        params.put("expires_in", expiresIn);
        params.put("instance_id", instanceId);
        params.put("isthird", isThird ? "1" : "0");
        params.put("openid", openId);
        // The code is computed with the secret key over only the six entries present at this
        // point. third_appid and the extra parameters are added afterwards and are not covered by
        // it.
        String code = CommonUtil.getParamsMD5(params, manager.secretKey);
        params.put("code", code);
        params.put("third_appid", manager.appId);

        // 合并附加参数
        Iterator<String> iterator = manager.extraParams.keys();
        while (iterator != null && iterator.hasNext()) {
            String key = iterator.next();
            String value = null;
            try {
                value = manager.extraParams.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put(key, value);
        }
        request.params = params;
        request.send();
    }

    public static String getAccessToken(QQLoginManager manager) {
        return manager.accessToken;
    }

    public static String setOpenId(QQLoginManager manager, String openId) {
        manager.openId = openId;
        return openId;
    }

    public static String setExpiresIn(QQLoginManager manager, String expiresIn) {
        manager.expiresIn = expiresIn;
        return expiresIn;
    }

    public static JSONObject getExtraParams(QQLoginManager manager) {
        return manager.extraParams;
    }

    public static String getOpenId(QQLoginManager manager) {
        return manager.openId;
    }

    public static String getExpiresIn(QQLoginManager manager) {
        return manager.expiresIn;
    }

    private QQLoginManager(Context context, String appId, String thirdAppId, String clientId, String secretKey) {
        super(clientId, secretKey, context);
        this.clientId = clientId;
        this.secretKey = secretKey;
        // The application context is kept so that the singleton does not retain the context it was
        // given.
        this.appContext = context.getApplicationContext();
        this.instanceId = MobileUtil.getInstanceId(this.appContext);
        // An empty or null appId falls back to the literal "QQ_APP_ID", and the Tencent instance
        // is created with whichever id results.
        if(TextUtils.isEmpty(appId))
        {
            this.appId = "QQ_APP_ID";
        }
        else
        {
            this.appId = appId;
        }
        this.thirdAppId=thirdAppId;
        mTencent = Tencent.createInstance(this.appId, this.appContext);
    }

    /**
     * 初始化 QQ 登陆功能
     *
     * @param appId     appid
     * @param context   上下文对象
     * @param clientId
     * @param secretKey
     * @return ILoginManager 实例对象
     */
    public static synchronized ILoginManager getInstance(Context context, String appId, String thirdAppId, String clientId, String secretKey) {
        if (sInstance == null) {
            sInstance = new QQLoginManager(context, appId,thirdAppId, clientId, secretKey);
        }
        return sInstance;
    }

    public static ProviderType getProviderType() {
        return ProviderType.QQ;
    }

    @Override
    public void login(Activity activity, String scope, IResponseUIListener responseUIListener, boolean isThird) {

        LogManager.getInstance(appContext).addProduct(TAG, "login_qq");

        // When the stored login type is "1", the existing Tencent session is logged out before a
        // new login starts.
        if ("1".equals(PreferenceUtil.getLoginType(appContext))) {
            mTencent.logout(activity);
        }

        mIResponseUIListener = responseUIListener;

        // The result is stored because getUserInfo checks the session only when the last login
        // used the QQ client.
        ssoSupported = isSupportSSOLogin(activity);
        if (!ssoSupported) {
            LogManager.getInstance(appContext).addProduct(TAG, "login_qq_not_support_sso");
            // With web login disabled and no QQ client, the call fails with ERR_CODE_QQ_UNINSTALL
            // and starts no activity.
            if (!webLoginEnabled) {
                responseUIListener.onFail(PassportConstant.ERR_CODE_QQ_UNINSTALL, "QQ未安装");
            } else {
                Intent intent = new Intent(activity, WebViewLoginActivity.class);
                intent.putExtra("type", ProviderType.QQ);
                intent.putExtra("clientId", clientId);
                // The isThird flag travels as the string "1" or "0", matching the isthird
                // parameter in requestLogin.
                intent.putExtra("thirdInfo",isThird?"1":"0");
                intent.putExtra("third_appid", thirdAppId);
                activity.startActivity(intent);
            }
        } else {
            LogManager.getInstance(appContext).addProduct(TAG, "login_qq_sso");
            // The listener is assigned before the activity starts, so it is already in place when
            // that activity runs.
            mQQListener = new QQSsoListener(this, responseUIListener, isThird);
            Intent intent = new Intent(appContext, QQAssistActivity.class);
            activity.startActivity(intent);
        }

    }

    @Override
    public void logout() {
        // A null listener means the server's reply is not handled.
        PassportRequest request = new PassportRequest(appContext,
                PassportInternalConstant.PASSPORT_URL_LOGOUT, 11,
                0, null);

        // The sgid is read here, before removeSgid clears it further down, so it can go into the
        // signed parameters.
        String sgid = PreferenceUtil.getSgid(appContext);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        final String instanceId = this.instanceId;
        params.put("client_id", clientId);
        params.put("instance_id", instanceId);
        params.put("sgid", sgid);
        String code = CommonUtil.getParamsMD5(params, secretKey);
        params.put("code", code);
        request.params = params;

        // Local user info, the third-party open id and the sgid are cleared before the request is
        // sent. The Tencent session and the login type are cleared after it.
        WeiXinLoginManager.UserInfoManager.getInstance(appContext).clear();

        PreferenceUtil.removeThirdPartOpenId(appContext);
        PreferenceUtil.removeUserinfo(appContext);
        PreferenceUtil.removeSgid(appContext);

        //执行登出操作
        request.send();
        mTencent.logout(appContext);
        PreferenceUtil.removeLoginType(appContext);

    }

    @Override
    public void getUserInfo(IResponseUIListener responseUIListener) {
        // support sso
        if (ssoSupported) {
            // The session check applies only after a client sign-in, and web sign-ins go straight
            // to the cached data.
            if (mTencent == null || !mTencent.isSessionValid()) {
                responseUIListener.onFail(PassportConstant.ERR_CODE_USERINFO_NOT_LOGIN, "请先登录");
                return;
            }
        }
        final String userinfo = PreferenceUtil.getUserinfo(appContext);
        // A missing or empty cache gives ERR_CODE_USERINFO_NO_CONTENT, and text that does not
        // parse as JSON gives ERR_CODE_RESULT_FORMAT.
        if (userinfo != null && !TextUtils.isEmpty(userinfo)) {
            JSONObject json = null;
            try {
                json = new JSONObject(userinfo);
                responseUIListener.onSuccess(json);
            } catch (JSONException e) {
                e.printStackTrace();
                responseUIListener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "用户信息格式不正确");
            }
        } else {
            responseUIListener.onFail(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "没有用户信息");
        }
    }

    @Override
    public String getThirdPartOpenId() {
        return PreferenceUtil.getThirdPartOpenId(appContext);
    }

    @Override
    public void setWebLoginStatus(boolean webLoginEnable) {
        this.webLoginEnabled = webLoginEnable;
    }

    @Override
    public boolean isSupportSSOLogin(Activity activity) {
        return mTencent.isSupportSSOLogin(activity);
    }

    @Override
    public boolean isInstalled(Activity activity) {
        // Uses the same Tencent check as isSupportSSOLogin, so both methods always return the same
        // answer.
        return  mTencent.isSupportSSOLogin(activity);
    }
}
