/*
 * Signs users in with a username and password against the passport login URL, and manages the
 * resulting session as a lazily created singleton. A token made at construction is shared by
 * getCheckCode, which downloads a captcha image for it, and by login, which sends the same token
 * along with the entered captcha. getUserInfo and getSgid read values cached through
 * PreferenceUtil. logout signs a request with the client secret and clears the cached user info
 * and sgid before sending it.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.http.HttpTransaction;
import com.evrovan.passportsdk.http.ImageDownloader;
import com.evrovan.passportsdk.http.ImageDownloaderListener;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通行证登陆管理
 * 
 */
public class PassportLoginManager {

    private static PassportLoginManager mInstance;
    private Context mContext;

    private String mClientId;
    private String mClientSecret;

    /**
     * MD5 of the millisecond clock at construction, fixed for the life of the singleton, so every
     * captcha download and login from this process carries one token.
     */
    private String mToken;
    private String mInstanceId;

    private PassportLoginManager(Context context, String mClientId, String mClientSecret) {
        mContext = context;
        this.mClientId = mClientId;
        this.mClientSecret = mClientSecret;
        mToken =CommonUtil.String2MD5("" + System.currentTimeMillis());
        mInstanceId = MobileUtil.getInstanceId(mContext);
    }

    /**
     * Later calls return the first instance and ignore their arguments, so the client id and
     * secret cannot change after the first call.
     */
    public synchronized static PassportLoginManager getInstance(Context context, String appId, String appKey) {
        if (mInstance == null) {
            mInstance = new PassportLoginManager(context, appId, appKey);
        }
        return mInstance;
    }

    /**
     * 通行证登陆
     * 
     * @param username
     * @param password
     * @param listener
     */
    public void login(String username, String password, String chcode, IResponseUIListener listener) {

        HttpTransaction http = new HttpTransaction(mContext, PassportInternalConstant.PASSPORT_URL_LOGIN, 11,
                0, listener);

        http.putUrlParam("client_id", mClientId);
        http.putUrlParam("username", username);
        // The password is MD5-hashed before sending and must not be null, because toString is
        // called on it.
        http.putUrlParam("password", CommonUtil.String2MD5(password.toString()));
        http.putUrlParam("ru", "http://www.portal.example");
        http.putUrlParam("v", "0");
        http.putUrlParam("token", mToken+"");
        
        // A null chcode leaves the captcha parameter out entirely, while an empty string is still
        // sent as an empty value.
        if(chcode != null){
            http.putUrlParam("captcha", chcode+"");
        }

        http.execute();
    }

    /**
     * 通行证获取验证码
     * 
     * @param listener
     */
    public void getCheckCode(ImageDownloaderListener listener) {

        // The token goes in the query string, so the image is requested for the same token that
        // login later sends.
        new ImageDownloader(PassportInternalConstant.PASSPORT_URL_GETLOGINCODE + "?token=" + mToken, listener).execute(0);
    }

    /**
     * 注销
     */
    public void logout() {
        HttpTransaction http = new HttpTransaction(mContext, PassportInternalConstant.PASSPORT_URL_LOGOUT,
                11, 0, null);

        String appkey = mClientId;
        String instanceid = mInstanceId;
        String sgid = PreferenceUtil.getSgid(mContext);

        // 请求参数
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("client_id", appkey);
        params.put("instance_id", instanceid);
        params.put("sgid", sgid);

        // Same signing as the third-party managers: the three entries in insertion order plus the
        // secret are hashed, and code is added after hashing. Unlike those managers, this logout
        // leaves the third-party open id in place.
        String code = getParamsMD5(params);
        params.put("code", code);

        http.setUrlParams(params);

        // Cached user info and sgid are dropped before the request starts, and with a null
        // listener no result is reported back.
        PreferenceUtil.removeUserinfo(mContext);
        PreferenceUtil.removeSgid(mContext);

        http.execute();
    }

    /**
     * 获取用户信息
     * 
     * @param listener
     */
    public void getUserInfo(IResponseUIListener listener) {
        String userinfo = PreferenceUtil.getUserinfo(mContext);

        // Null and empty cache both give ERR_CODE_USERINFO_NO_CONTENT; text that is not a valid
        // JSON object gives ERR_CODE_RESULT_FORMAT.
        if (TextUtils.isEmpty(userinfo)) {
            listener.onFail(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "没有用户信息");
        } else {
            try {
                JSONObject object = new JSONObject(userinfo);
                listener.onSuccess(object);
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "用户信息格式不正确");
            }
        }
    }

    public String getSgid() {
        return PreferenceUtil.getSgid(mContext);
    }

    /**
     * 参数md5计算(按顺序拼接参数并附加密钥)
     */
    private String getParamsMD5(HashMap<String, String> params) {
        Set<String> keys = params.keySet();
        List<String> keyList = new ArrayList<String>(keys);
        StringBuilder b = new StringBuilder();
        int len = keyList.size();
        for (int i = 0; i < len; i++) {
            String key = keyList.get(i);
            String val = params.get(key);
            b.append("&" + key + "=" + val);
        }

        b.append("&" + mClientSecret);
        // Removes the leading "&", so "&client_id=a&instance_id=b&sgid=c&s" becomes
        // "client_id=a&instance_id=b&sgid=c&s" before MD5.
        b.deleteCharAt(0);
        return CommonUtil.String2MD5(b.toString());
    }

}
