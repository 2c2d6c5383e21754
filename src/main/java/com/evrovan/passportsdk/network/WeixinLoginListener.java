/*
 * Receives the result of a ProviderType.WEIXIN login started from LoginActivity: success is passed
 * on as a login and closes the activity, and failure is only logged.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.activity.LoginActivity;
import com.evrovan.passportsdk.log.LogManager;

import org.json.JSONObject;

public final class WeixinLoginListener implements IResponseUIListener {
    private LoginActivity activity;

    public WeixinLoginListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public final void onSuccess(JSONObject values) {
        LogManager.getInstance(activity).addProduct(LoginActivity.getLogTag(), "onSuccess.wxListener.result");

        // Success goes to the SogouLoginManager instance built from the activity's client id and
        // secret, tagged ProviderType.WEIXIN, before the login screen closes.
        SogouLoginManager.getInstance(activity, LoginActivity.getClientId(activity), LoginActivity.getClientSecret(activity)).notifyLoginSuccess(com.evrovan.passportsdk.LoginManagerFactory.ProviderType.WEIXIN, values);
        activity.finish();
    }

    @Override
    public final void onFail(int ret, String msg) {
        // A failure leaves LoginActivity open and shows the user no message.
        LogManager.getInstance(activity).addProduct(LoginActivity.getLogTag(), "onFail.wxListener.errCode:" + ret + "-errMsg:" + msg);
    }
}
