/*
 * Signs in with a Xiaomi account in two network hops. login stores the listener and isThird flag
 * and sends the authorization code to TOKEN_URL with MiTokenHandler as the handler.
 * loginToPassport then sends the token to the passport server, with MiLoginListener reporting to
 * the caller's listener. The static getters and setters give those helpers, which receive this
 * manager, access to its private fields. The listener and flag are overwritten by each login, so
 * only the latest login is reported.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.network.BaseThirdPartLoginManager;
import com.evrovan.passportsdk.network.HttpGetRequest;
import com.evrovan.passportsdk.network.MiFailRunnable;
import com.evrovan.passportsdk.network.MiLoginListener;
import com.evrovan.passportsdk.network.MiTokenHandler;
import com.evrovan.passportsdk.network.PassportRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.LinkedHashMap;


/**
 * Xiaomi account sign-in: login gets the authorization code the Xiaomi account app gave the
 * caller, trades it for a token at the Xiaomi token server (MiTokenHandler) and signs in to the
 * passport server with that token (MiLoginListener). One per process.
 */
public class MILoginManager extends BaseThirdPartLoginManager {

    static final String TOKEN_URL = "https://account.mi.example/oauth2/token";

    private static MILoginManager instance;

    private final Context context;
    private final String appId;
    private final String clientId;
    private final String clientSecret;
    private IResponseUIListener listener;
    private boolean ssoLogin;
    private String accessToken;
    private String refreshToken;
    private String openId;
    private String sessionId;

    private MILoginManager(Context context, String appId, String clientId, String clientSecret) {
        super(clientId, clientSecret, context);
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Only the first call's ids are used; later arguments are ignored and the first instance is
     * returned.
     */
    public static synchronized ILoginManager getInstance(Context context, String appId, String clientId,
            String clientSecret) {
        if (instance == null) {
            instance = new MILoginManager(context, appId, clientId, clientSecret);
        }
        return instance;
    }

    /** authCode: the Xiaomi account app's answer; without one the login counts as cancelled. */
    @Override
    public void login(Activity activity, String authCode, IResponseUIListener listener, boolean isThird) {
        // Logged before the code check, so cancelled logins are counted too.
        LogManager.getInstance(context).addProduct(TAG, "login_mi");
        // Stored before the empty check, because onFail reaches the listener only through this
        // field via MiFailRunnable.
        this.listener = listener;
        this.ssoLogin = isThird;
        // A null or empty code ends here with ERR_CODE_LOGIN_CANCEL and sends no request.
        if (TextUtils.isEmpty(authCode)) {
            onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "操作被取消");
            return;
        }
        HttpGetRequest request = new HttpGetRequest(0, 10, TOKEN_URL, new MiTokenHandler(this));
        // The token request uses appId as client_id, not the passport clientId.
        request.paramConfig.params.put("client_id", appId);
        request.paramConfig.params.put("grant_type", "authorization_code");
        request.paramConfig.params.put("code", authCode);
        request.start();
    }

    /** Tells the listener of the failure on the main thread. */
    public void onFail(int code, String msg) {
        // Posting to the main looper lets onFail be called from a network thread while the
        // listener still runs on the UI thread; a new Handler is made per call.
        new Handler(Looper.getMainLooper()).post(new MiFailRunnable(this, code, msg));
    }

    /** Signs in to the passport server with the Xiaomi token; the code signs the six fields before it. */
    public static void loginToPassport(MILoginManager manager, String openId, String accessToken, String expiresIn,
            boolean isThird, IResponseUIListener listener) {
        PassportRequest request = new PassportRequest(manager.context, PassportInternalConstant.PASSPORT_URL_AUTH_MI,
                11, 0, new MiLoginListener(manager, listener));
        // LinkedHashMap keeps insertion order, so the six fields reach the signature in the order
        // they are put here: access_token, client_id, expires_in, instance_id, isthird, openid.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("client_id", manager.clientId);
        params.put("expires_in", expiresIn);
        params.put("instance_id", MobileUtil.getInstanceId(manager.context));
        // isThird is sent as the string "1" or "0".
        params.put("isthird", isThird ? "1" : "0");
        params.put("openid", openId);
        params.put("code", CommonUtil.getParamsMD5(params, manager.clientSecret));
        // third_appid is put after the signature is computed, so it does not enter the hash.
        params.put("third_appid", manager.appId);
        request.params = params;
        request.send();
    }

    @Override
    public void logout() {
        // Shares WeiXinLoginManager's logout, which sends the signed logout request and clears the
        // stored account.
        WeiXinLoginManager.logout(context, clientId, clientSecret);
    }

    @Override
    public void getUserInfo(IResponseUIListener listener) {
        WeiXinLoginManager.getUserInfo(context, listener);
    }

    @Override
    public String getThirdPartOpenId() {
        return PreferenceUtil.getThirdPartOpenId(context);
    }

    /**
     * These static accessors let the handler and listener classes in the network package read and
     * write the private login state.
     */
    public static Context getContext(MILoginManager manager) {
        return manager.context;
    }

    public static IResponseUIListener getListener(MILoginManager manager) {
        return manager.listener;
    }

    public static boolean isSsoLogin(MILoginManager manager) {
        return manager.ssoLogin;
    }

    public static String getAccessToken(MILoginManager manager) {
        return manager.accessToken;
    }

    public static void setAccessToken(MILoginManager manager, String value) {
        manager.accessToken = value;
    }

    public static void setRefreshToken(MILoginManager manager, String value) {
        manager.refreshToken = value;
    }

    public static String getOpenId(MILoginManager manager) {
        return manager.openId;
    }

    public static void setOpenId(MILoginManager manager, String value) {
        manager.openId = value;
    }

    public static String getSessionId(MILoginManager manager) {
        return manager.sessionId;
    }

    public static void setSessionId(MILoginManager manager, String value) {
        manager.sessionId = value;
    }
}
