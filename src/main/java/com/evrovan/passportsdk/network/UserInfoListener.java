/*
 * Caches the user-info reply from requestUserInfo under the manager's context and forwards both
 * callbacks to the caller's listener.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONObject;

final class UserInfoListener implements IResponseUIListener {

    private BaseThirdPartLoginManager loginManager;
    private IResponseUIListener listener;

    UserInfoListener(BaseThirdPartLoginManager loginManager, IResponseUIListener listener) {
        this.loginManager = loginManager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JSONObject response) {

        // A null response is still forwarded but leaves the cached user info unchanged.
        if (response != null) {
            PreferenceUtil.setUserinfo(loginManager.context, response.toString());
        }
        listener.onSuccess(response);
    }

    @Override
    public final void onFail(int code, String msg) {
        // Failures leave the cache untouched.
        listener.onFail(code, msg);
    }

}
