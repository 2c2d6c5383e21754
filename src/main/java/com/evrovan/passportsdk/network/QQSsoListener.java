/*
 * Receives the QQ SDK sign-in result and carries it on to the passport login. Every callback first
 * closes the QQAssistActivity helper and then logs the outcome. On success it copies the SDK
 * response into the manager's extra params, moves openid, access_token and expires_in out of those
 * extras into manager fields, saves the third-party openid, and calls requestLogin with those
 * fields, the thirdInfo flag and the caller's listener. Cancel and error become listener failures.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.QQLoginManager;
import com.evrovan.passportsdk.activity.QQAssistActivity;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public final class QQSsoListener implements IUiListener {

    private QQLoginManager manager;
    private IResponseUIListener listener;
    /**
     * Passed unchanged to requestLogin.
     */
    private boolean thirdInfo;

    public QQSsoListener(QQLoginManager manager, IResponseUIListener listener,
                         boolean thirdInfo) {
        this.manager = manager;
        this.listener = listener;
        this.thirdInfo = thirdInfo;
    }

    @Override
    public final void onCancel() {
        QQAssistActivity.finishAssist();
        LogManager.getInstance(QQLoginManager.getContext(manager)).addProduct(ILoginManager.TAG, "login_qq_sso_cancel");
        // A cancel is reported with ERR_CODE_LOGIN_CANCEL.
        listener.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "操作被取消");
    }

    @Override
    public final void onComplete(Object response) {

        JSONObject resJson;

        try {
            // The helper is closed before any parsing, so it goes away even if parsing fails.
            QQAssistActivity.finishAssist();
            if (response != null) {
                // The cast expects the SDK to deliver a JSONObject.
                resJson = (JSONObject) response;
                // Stores a copy, so removing keys from the extras leaves resJson readable for the
                // lookups below.
                QQLoginManager.setExtraParams(manager, new JSONObject(resJson.toString()));

                LogManager.getInstance(QQLoginManager.getContext(manager)).addProduct(ILoginManager.TAG, "login_qq_sso_succ");

                // Each of the three keys is optional; a missing one leaves the manager's earlier
                // value, and a present one is removed from the extras so only the other fields
                // remain there.
                if (resJson.has("openid")) {
                    QQLoginManager.setAccessToken(manager, resJson.getString("openid"));
                    PreferenceUtil.setThirdPartOpenId(QQLoginManager.getContext(manager), QQLoginManager.getAccessToken(manager));
                    QQLoginManager.getExtraParams(manager).remove("openid");
                }
                if (resJson.has("access_token")) {
                    QQLoginManager.setExpiresIn(manager, resJson.getString("access_token"));
                    QQLoginManager.getExtraParams(manager).remove("access_token");
                }
                if (resJson.has("expires_in")) {
                    QQLoginManager.setOpenId(manager, resJson.getString("expires_in"));
                    QQLoginManager.getExtraParams(manager).remove("expires_in");
                }
                // Runs even when none of the three keys was present.
                QQLoginManager.requestLogin(manager, QQLoginManager.getAccessToken(manager), QQLoginManager.getExpiresIn(manager), QQLoginManager.getOpenId(manager), thirdInfo, listener);
            } else {
                LogManager.getInstance(QQLoginManager.getContext(manager)).addProduct(ILoginManager.TAG, "login_qq_sso_fail");
                // A null response is reported with ERR_CODE_QQ_INFO_NULL.
                listener.onFail(PassportConstant.ERR_CODE_QQ_INFO_NULL, "QQ返回信息为空");
            }

        } catch (JSONException e) {
            // On a JSON error no callback reaches the listener.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(UiError error) {
        QQAssistActivity.finishAssist();
        // The SDK's error code and message go both into the event name and, unchanged, to the
        // listener.
        LogManager.getInstance(QQLoginManager.getContext(manager)).addProduct(ILoginManager.TAG,"login_qq_sso_fail."+error.errorCode+"."+error.errorMessage);
        listener.onFail(error.errorCode, error.errorMessage);
    }
}
