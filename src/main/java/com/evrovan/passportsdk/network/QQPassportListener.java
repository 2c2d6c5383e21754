/*
 * Handles the passport reply to a QQ login. It logs the outcome, saves the full result in the
 * shared user-info store, and stores the sgid when present plus a user-info copy without
 * passport_id and sgid. It then sets the login type to "1" and forwards the original object;
 * failures are logged and forwarded.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.QQLoginManager;
import com.evrovan.passportsdk.WeiXinLoginManager;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class QQPassportListener implements IResponseUIListener {

    private QQLoginManager manager;
    private IResponseUIListener listener;

    public QQPassportListener(QQLoginManager manager, IResponseUIListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JSONObject object) {

        JSONObject filtered;
        String userinfo;

        try {
            LogManager.getInstance(QQLoginManager.getContext(manager)).addProduct(ILoginManager.TAG,"login_qq_pp_succ");
            WeiXinLoginManager.UserInfoManager.getInstance(QQLoginManager.getContext(manager)).saveUserInfo(object);
            // Without an sgid in the reply, the previously stored sgid is kept.
            if (object.has("sgid"))
                PreferenceUtil.setSgid(QQLoginManager.getContext(manager), object.getString("sgid"));

            // Copies, so the object passed on still carries passport_id and sgid.
            filtered = new JSONObject(object.toString());
            filtered.remove("passport_id");
            filtered.remove("sgid");

            userinfo = filtered.toString();
            PreferenceUtil.setUserinfo(QQLoginManager.getContext(manager), userinfo);
            // Written after the user info, so a JSON error earlier in the block leaves the stored
            // login type unchanged.
            PreferenceUtil.setLoginType(QQLoginManager.getContext(manager), "1");

            listener.onSuccess(object);
        } catch (JSONException e) {
            // On a JSON error the listener is never called.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFail(int code, String msg) {
        LogManager.getInstance(QQLoginManager.getContext(manager)).addProduct(ILoginManager.TAG,"login_qq_pp_fail."+code+"."+msg);
        listener.onFail(code, msg);
    }
}
