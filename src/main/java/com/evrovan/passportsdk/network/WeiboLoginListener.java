/*
 * Receives the result of a ProviderType.WEIBO login started from LoginActivity: success is passed
 * on as a login and closes the activity, and failure is only logged.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.activity.LoginActivity;
import com.evrovan.passportsdk.log.LogManager;

import org.json.JSONObject;

public final class WeiboLoginListener implements IResponseUIListener {
    private LoginActivity activity;

    public WeiboLoginListener(LoginActivity a) {
        activity = a;
    }
    @Override
    public final void onSuccess(JSONObject response) {
        LogManager.getInstance(activity).addProduct(LoginActivity.getLogTag(), "onSuccess.weiboListener.result");

        // Success goes to the SogouLoginManager instance built from the activity's client id and
        // secret, tagged ProviderType.WEIBO, before the login screen closes.
        SogouLoginManager.getInstance(activity, LoginActivity.getClientId(activity), LoginActivity.getClientSecret(activity)).notifyLoginSuccess(com.evrovan.passportsdk.LoginManagerFactory.ProviderType.WEIBO,response);
        activity.finish();
    }

    @Override
    public final void onFail(int ret, String msg) {
        // A failure leaves LoginActivity open and shows the user no message.
        LogManager.getInstance(activity).addProduct(LoginActivity.getLogTag(), "onFail.weiboListener.errCode:" + ret + "-errMsg:" + msg);
    }
}
