/*
 * Parses the Xiaomi token response between the token exchange and the passport login. A response
 * with an "error" key is reported to the manager as a failure. Otherwise the tokens and openId are
 * stored on the manager and in preferences, and loginToPassport is started with them.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.MILoginManager;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class MiTokenHandler implements RequestCallback {

    private MILoginManager manager;

    public MiTokenHandler(MILoginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(int code, String content) {
        JSONObject json;

        try {
            // 去掉返回内容中的 &&&START&&& 标记后再解析
            json = new JSONObject(content.replace("&&&START&&&", ""));
            // A present error key takes precedence; error_description must also be present, or
            // getString throws and the -5 path below runs.
            if (json.has("error")) {
                String errCode = json.getString("error");
                String errDesc = json.getString("error_description");
                manager.onFail(Integer.valueOf(errCode), errDesc);
            } else {
                MILoginManager.setAccessToken(manager, json.getString("access_token"));
                MILoginManager.setRefreshToken(manager, json.getString("refresh_token"));
                MILoginManager.setOpenId(manager, json.getString("openId"));
                // openId is written to preferences before the passport call, so getThirdPartOpenId
                // reflects it at once.
                PreferenceUtil.setThirdPartOpenId(MILoginManager.getContext(manager), MILoginManager.getOpenId(manager));
                MILoginManager.setSessionId(manager, json.getString("expires_in"));
                // All login inputs are read back through the accessors just set, together with the
                // manager's stored sso flag and listener.
                MILoginManager.loginToPassport(manager, MILoginManager.getOpenId(manager), MILoginManager.getAccessToken(manager), MILoginManager.getSessionId(manager), MILoginManager.isSsoLogin(manager), MILoginManager.getListener(manager));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key or malformed JSON both end as failure -5.
            manager.onFail(-5, "小米json解析出现问题");
        }
    }
}
