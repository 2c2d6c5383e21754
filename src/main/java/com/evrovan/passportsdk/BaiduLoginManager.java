/*
 * Implements ILoginManager for the BAIDU provider type as a process-wide singleton. login saves
 * the caller's listener in a public static field and starts WebViewLoginActivity, passing the
 * provider type as the "type" extra; this class does not perform the sign-in itself. getUserInfo,
 * getSgid and getThirdPartOpenId only read values cached through PreferenceUtil. logout builds a
 * request signed with the client secret, clears those cached values, then sends the request to the
 * passport logout URL.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.activity.WebViewLoginActivity;
import com.evrovan.passportsdk.http.HttpTransaction;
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

public class BaiduLoginManager implements ILoginManager {

    private String mClientSecret;
    private String mClientId;

    private Context mContext;
    private String mInstanceId;

    private static BaiduLoginManager sBaiduLoginManager;
    /**
     * Public and static, so the listener stays reachable without a reference to this manager; each
     * login call overwrites it, so only the most recent listener is kept.
     */
    public static IResponseUIListener mIResponseUIListener;

    private BaiduLoginManager(Context context, String accessToken, String clientId, String clientSecret) {
        mContext = context;
        mClientId = clientId;
        mClientSecret = clientSecret;
        // The instance id is read once here and reused by every logout request from this
        // singleton.
        mInstanceId = MobileUtil.getInstanceId(mContext);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; after that, later calls
     * return it and their context, client id and secret have no effect.
     */
    public synchronized static ILoginManager getInstance(Context context, String accessToken, String clientId, String
            clientSecret) {
        if (sBaiduLoginManager == null) {
            sBaiduLoginManager = new BaiduLoginManager(context, accessToken, clientId, clientSecret);
        }
        return sBaiduLoginManager;
    }

    @Override
    public void login(Activity activity, IResponseUIListener listener, boolean isSilentLogin) {
        this.mIResponseUIListener = listener;

        //开一个activity 处理第三方网页登陆
        Intent intent = new Intent(activity, WebViewLoginActivity.class);
        // Enums are Serializable, so putExtra stores the provider type under the key "type" for
        // the started activity.
        intent.putExtra("type", LoginManagerFactory.ProviderType.BAIDU);
        activity.startActivity(intent);
    }

    @Override
    public void logout() {
        HttpTransaction http = new HttpTransaction(mContext, PassportInternalConstant.PASSPORT_URL_LOGOUT,
                11, 0, null);
        // The sgid has to be read before removeSgid below runs, otherwise the logout request would
        // not carry the stored session value.
        String sgid = PreferenceUtil.getSgid(mContext);
        String appkey = mClientId;
        String instanceid = mInstanceId;

        // 请求参数
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("client_id", appkey);
        params.put("instance_id", instanceid);
        params.put("sgid", sgid);
        String code = getParamsMD5(params);
        params.put("code", code);
        http.setUrlParams(params);

        // The request has a null listener, so nothing reports its outcome; the cached open id,
        // user info and sgid are removed here whatever the server replies.
        PreferenceUtil.removeThirdPartOpenId(mContext);
        PreferenceUtil.removeUserinfo(mContext);
        PreferenceUtil.removeSgid(mContext);

        http.execute();
    }

    /**
     * 参数md5计算(按顺序拼接参数并附加密钥)
     */
    private String getParamsMD5(HashMap<String, String> params) {
        // Key order follows the map's iteration order, so a plain HashMap would give an
        // unspecified order and a different digest. With client_id=a, instance_id=b, sgid=c and
        // secret s, the loop builds "&client_id=a&instance_id=b&sgid=c" and the secret adds "&s".
        // A null value is appended as the text "null".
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
        // Drops the leading "&" from the first append, giving "client_id=a&instance_id=b&sgid=c&s"
        // for MD5; with an empty map only the secret would be hashed.
        b.deleteCharAt(0);
        return CommonUtil.String2MD5(b.toString());
    }

    @Override
    public void getUserInfo(IResponseUIListener listener) {
        String userinfo = PreferenceUtil.getUserinfo(mContext);
        // Null or empty cached text gives ERR_CODE_USERINFO_NO_CONTENT; text that does not parse
        // as a JSON object gives ERR_CODE_RESULT_FORMAT instead.
        if (userinfo == null || TextUtils.isEmpty(userinfo)) {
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

    @Override
    public String getSgid() {
        return PreferenceUtil.getSgid(mContext);
    }

    @Override
    public String getThirdPartOpenId() {
        return PreferenceUtil.getThirdPartOpenId(mContext);
    }

    public static LoginManagerFactory.ProviderType getProviderType() {
        return LoginManagerFactory.ProviderType.BAIDU;
    }

}
