/*
 * Handles the passport reply to a Xiaomi login. It logs success or failure and saves the full
 * result in the shared user-info store. It also stores the sgid when present and a user-info copy
 * without passport_id and sgid, then hands the original result to the caller's listener.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.MILoginManager;
import com.evrovan.passportsdk.WeiXinLoginManager;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class MiLoginListener implements IResponseUIListener {

    private MILoginManager manager;
    private IResponseUIListener listener;

    public MiLoginListener(MILoginManager manager, IResponseUIListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JSONObject result) {

        JSONObject filtered;
        String userinfo;

        try {
            // Logged before any parsing, so success is recorded even if a later step throws.
            LogManager.getInstance(MILoginManager.getContext(manager)).addProduct(ILoginManager.TAG, "login_mi_pp_succ");
            WeiXinLoginManager.UserInfoManager.getInstance(MILoginManager.getContext(manager)).saveUserInfo(result);

            if (result.has("sgid"))
                PreferenceUtil.setSgid(MILoginManager.getContext(manager), result.getString("sgid"));

            // Copies first, so the removals below do not change the result forwarded to the
            // listener.
            filtered = new JSONObject(result.toString());
            filtered.remove("passport_id");
            filtered.remove("sgid");
            userinfo = filtered.toString();

            PreferenceUtil.setUserinfo(MILoginManager.getContext(manager), userinfo);

            listener.onSuccess(result);

        } catch (JSONException e) {
            // On a JSON error the listener is never called.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFail(int code, String msg) {
        // The event name embeds code and message; for example, code 401 with "expired" gives
        // login_mi_pp_fail.401.expired.
        LogManager.getInstance(MILoginManager.getContext(manager)).addProduct(ILoginManager.TAG, "login_mi_pp_fail."+code+"."+msg);
        listener.onFail(code, msg);
    }
}
