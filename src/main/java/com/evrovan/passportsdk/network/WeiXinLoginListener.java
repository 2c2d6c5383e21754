/*
 * Wraps a caller's listener for WeChat login results. On success it logs, saves the user data,
 * stores sgid and openid when the response has them, saves a copy of the JSON without passport_id
 * and sgid as the local userinfo, then passes the full JSON on. On failure it logs the code and
 * message and forwards them.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.WeiXinLoginManager;
import com.evrovan.passportsdk.WeiXinLoginManager.UserInfoManager;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录后回调
 */
public final class WeiXinLoginListener implements IResponseUIListener {

    private IResponseUIListener uiListener;

    private WeiXinLoginManager weiXinLoginManager;

    public WeiXinLoginListener(WeiXinLoginManager manager, IResponseUIListener uiListener) {
        weiXinLoginManager = manager;
        this.uiListener = uiListener;
    }

    public final void onSuccess(JSONObject jsonData) {
        try {
            // 日志
            LogManager.getInstance(WeiXinLoginManager.getContext(weiXinLoginManager)).addProduct(ILoginManager.TAG, "login_weixin_pp_succ");
            // 保存用户信息
            UserInfoManager.getInstance(WeiXinLoginManager.getContext(weiXinLoginManager)).saveUserInfo(jsonData);
            // Each key is written only when present; otherwise this method leaves that preference
            // alone.
            if (jsonData.has("sgid")) {
                PreferenceUtil.setSgid(WeiXinLoginManager.getContext(weiXinLoginManager), jsonData.getString("sgid"));
            }
            if (jsonData.has("openid")) {
                PreferenceUtil.setThirdPartOpenId(WeiXinLoginManager.getContext(weiXinLoginManager), jsonData.getString("openid"));
            }
            // Copying through toString keeps the removals below off the object given to the
            // caller, who still receives passport_id and sgid.
            JSONObject newJsonData = new JSONObject(jsonData.toString());
            // remove passport_id, sgid
            newJsonData.remove("passport_id");
            newJsonData.remove("sgid");
            String userinfo = newJsonData.toString();
            // 本地存储userinfo
            PreferenceUtil.setUserinfo(WeiXinLoginManager.getContext(weiXinLoginManager), userinfo);
            uiListener.onSuccess(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onFail(int errCode, String errMsg) {
        LogManager.getInstance(WeiXinLoginManager.getContext(weiXinLoginManager)).addProduct(ILoginManager.TAG, "login_weixin_pp_fail." + errCode + "." + errMsg);
        uiListener.onFail(errCode, errMsg);
    }

}
