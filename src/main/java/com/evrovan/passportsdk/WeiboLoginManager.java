package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.activity.WebViewLoginActivity;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.network.BaseThirdPartLoginManager;
import com.evrovan.passportsdk.network.PassportRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo sign-in through the passport server's Weibo page in WebViewLoginActivity, which reports
 * to mIResponseUIListener. One per process.
 */
public class WeiboLoginManager extends BaseThirdPartLoginManager {

    private static WeiboLoginManager instance;

    /** Listener of the login under way, read by WebViewLoginActivity. */
    public static IResponseUIListener mIResponseUIListener;

    private final Context context;
    private final String clientId;
    private final String clientSecret;

    private WeiboLoginManager(Context context, String clientId, String clientSecret) {
        super(clientId, clientSecret, context);
        this.context = context.getApplicationContext();
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /** appKey, redirectUrl and scope of the Weibo client are not used by the web page. */
    public static synchronized ILoginManager getInstance(Context context, String appKey, String redirectUrl,
            String scope, String clientId, String clientSecret) {
        if (instance == null) {
            instance = new WeiboLoginManager(context, clientId, clientSecret);
        }
        return instance;
    }

    public static Context getContext(WeiboLoginManager manager) {
        return manager.context;
    }

    @Override
    public void login(Activity activity, String scope, IResponseUIListener listener, boolean isThird) {
        LogManager.getInstance(context).addProduct(TAG, "login_weibo");
        mIResponseUIListener = listener;
        Intent intent = new Intent(activity, WebViewLoginActivity.class);
        intent.putExtra("type", ProviderType.WEIBO);
        intent.putExtra("clientId", clientId);
        intent.putExtra("thirdInfo", isThird ? "1" : "0");
        activity.startActivity(intent);
    }

    @Override
    public void logout() {
        PassportRequest request = new PassportRequest(context, PassportInternalConstant.PASSPORT_URL_LOGOUT, 11, 0, null);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("client_id", clientId);
        params.put("instance_id", MobileUtil.getInstanceId(context));
        params.put("sgid", PreferenceUtil.getSgid(context));
        params.put("code", CommonUtil.getParamsMD5(params, clientSecret));
        request.params = params;
        WeiXinLoginManager.UserInfoManager.getInstance(context).clear();
        PreferenceUtil.removeThirdPartOpenId(context);
        PreferenceUtil.removeUserinfo(context);
        PreferenceUtil.removeSgid(context);
        request.send();
    }

    @Override
    public void getUserInfo(IResponseUIListener listener) {
        String userinfo = PreferenceUtil.getUserinfo(context);
        if (TextUtils.isEmpty(userinfo)) {
            listener.onFail(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "没有用户信息");
            return;
        }
        try {
            listener.onSuccess(new JSONObject(userinfo));
        } catch (JSONException e) {
            listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "用户信息格式不正确");
        }
    }

    @Override
    public String getThirdPartOpenId() {
        return PreferenceUtil.getThirdPartOpenId(context);
    }
}
