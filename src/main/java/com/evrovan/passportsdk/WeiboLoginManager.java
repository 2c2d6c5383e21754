/*
 * Weibo sign-in in a web page. login keeps the listener in the static mIResponseUIListener and
 * opens WebViewLoginActivity with the WEIBO type, clientId and the isThird flag; that activity
 * reads the listener when the page finishes. logout and getUserInfo use WeiXinLoginManager's
 * shared statics.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.activity.WebViewLoginActivity;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.network.BaseThirdPartLoginManager;
import com.evrovan.passportsdk.util.PreferenceUtil;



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
        // Only the first call's ids are used; later arguments are ignored.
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
        // ProviderType goes through the intent as a Serializable enum.
        intent.putExtra("type", ProviderType.WEIBO);
        intent.putExtra("clientId", clientId);
        // Sent as the string "1" or "0", matching the isthird form the other managers use.
        intent.putExtra("thirdInfo", isThird ? "1" : "0");
        // Started from the caller's activity, so no new-task flag is needed and activity must not
        // be null.
        activity.startActivity(intent);
    }

    @Override
    public void logout() {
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
}
