/*
 * Wraps a caller's listener for Weibo login results. On success it logs, saves the user data and
 * sgid, stores a copy without passport_id and sgid as the local userinfo, then hands the caller
 * the full JSON; failures are logged and forwarded.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.WeiXinLoginManager.UserInfoManager;
import com.evrovan.passportsdk.WeiboLoginManager;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博登录后回调2
 */
public final class WeiboLoginListener2 implements IResponseUIListener {

    private WeiboLoginManager weiboLoginManager;

    private IResponseUIListener uiListener;

    public WeiboLoginListener2(WeiboLoginManager manager, IResponseUIListener listener) {
        this.weiboLoginManager = manager;
        this.uiListener = listener;
    }

    @Override
    public final void onSuccess(JSONObject jsonData) {
        try {
            // 日志
            LogManager.getInstance(WeiboLoginManager.getContext(weiboLoginManager)).addProduct(ILoginManager.TAG, "login_weibo_pp_succ");
            // After the user data is saved, the sgid preference is written on every success;
            // optString stores an empty string when the response has no sgid.
            UserInfoManager.getInstance(WeiboLoginManager.getContext(weiboLoginManager)).saveUserInfo(jsonData);
            // 保存用户信息
            PreferenceUtil.setSgid(WeiboLoginManager.getContext(weiboLoginManager), jsonData.optString("sgid"));
            // The copy built from the JSON text keeps the removals below off the object passed to
            // the caller.
            JSONObject newJsonData = new JSONObject(jsonData.toString());
            // remove passport_id, sgid
            newJsonData.remove("passport_id");
            newJsonData.remove("sgid");
            String userinfo = newJsonData.toString();
            // 本地存储userinfo
            PreferenceUtil.setUserinfo(WeiboLoginManager.getContext(weiboLoginManager), userinfo);
            uiListener.onSuccess(jsonData);
        } catch (JSONException e) {
            // A JSON error is only printed; the caller's listener gets neither callback.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFail(int errCode, String errMsg) {
        LogManager.getInstance(WeiboLoginManager.getContext(weiboLoginManager)).addProduct(ILoginManager.TAG, "login_weibo_pp_fail." + errCode + "." + errMsg);
        uiListener.onFail(errCode, errMsg);
    }

}
