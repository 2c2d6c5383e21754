/*
 * Signs in to Renren through a web page. login parks the caller's listener in a static field and
 * opens WebViewLoginActivity with the provider type, client id and a "1"/"0" third-info flag, so
 * the web flow must pick up pendingListener to report back. One shared instance keeps the client
 * id, secret and device instance id. logout clears local caches and sends a request signed by
 * buildSign, while getUserInfo and getThirdPartOpenId only read values cached in preferences.
 */
package com.evrovan.passportsdk.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.WeiXinLoginManager;
import com.evrovan.passportsdk.activity.WebViewLoginActivity;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人人的登录实现
 */
public final class RenrenLoginManager extends BaseThirdPartLoginManager {

    private static RenrenLoginManager instance;

    /**
     * Holds the same context passed to the base class.
     */
    private Context context;
    private String clientId;
    private String clientSecret;
    /**
     * Computed once at construction and reused for logout signing.
     */
    private String instanceId;

    /**
     * Holds only the latest listener; a second login before the first completes replaces it.
     */
    public  static IResponseUIListener pendingListener;

    private RenrenLoginManager(Context context, String clientId, String clientSecret) {
        super(clientId, clientSecret, context); // 传给父类，请求用户信息时使用
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.instanceId = MobileUtil.getInstanceId(this.context);
    }

    /**
     * Only the first call's context, client id and secret are kept; later calls return the same
     * instance.
     */
    public static synchronized ILoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        if (instance == null) {
            instance = new RenrenLoginManager(context, clientId, clientSecret);
        }

        return instance;
    }

    @Override
    public final void login(Activity activity, String appId, IResponseUIListener listener, boolean thirdInfo) {

        RenrenLoginManager.pendingListener = listener;

        // 手动控制是否需要返回第三方信息
        Intent intent = new Intent(activity, WebViewLoginActivity.class);
        intent.putExtra("type", LoginManagerFactory.ProviderType.RENREN);
        intent.putExtra("clientId", clientId);
        intent.putExtra("thirdInfo", thirdInfo ? "1" : "0");
        // Returns at once; the result arrives later through pendingListener.
        activity.startActivity(intent);
    }

    @Override
    public final void logout() {

        PassportRequest request = new PassportRequest(context,
                PassportInternalConstant.PASSPORT_URL_LOGOUT, 11, 0, null);

        // Read before removeSgid below, so there is still an sgid to send.
        String sgid = PreferenceUtil.getSgid(context);

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

        params.put("client_id", clientId);
        params.put("instance_id", this.instanceId);
        params.put("sgid", sgid);

        // Signs client_id, instance_id and sgid in that insertion order.
        String code = buildSign(params);
        params.put("code", code);
        request.params = params;

        // Local state is cleared before sending, so the user is logged out locally whatever the
        // server replies.
        WeiXinLoginManager.UserInfoManager.getInstance(context).clear();
        PreferenceUtil.removeThirdPartOpenId(context);
        PreferenceUtil.removeUserinfo(context);
        PreferenceUtil.removeSgid(context);

        request.send();
    }

    /**
     * Joins the entries as &key=value in the map's iteration order, appends & and the secret,
     * drops the leading &, then takes the MD5. For example, {client_id=1, instance_id=a, sgid=s}
     * with secret k hashes "client_id=1&instance_id=a&sgid=s&k".
     */
    private String buildSign(HashMap<String, String> params) {
        Set<String> keys = params.keySet();
        ArrayList<String> al = new ArrayList<String>(keys);

        StringBuilder b = new StringBuilder();
        int size = al.size();

        for(int i=0; i<size; i++) {
            String k = al.get(i);
            b.append("&"+k+"="+params.get(k));
        }
        b.append("&"+clientSecret);
        // Removes the & before the first entry; with an empty map it removes the one before the
        // secret, leaving just the secret.
        b.deleteCharAt(0);

        return CommonUtil.String2MD5(b.toString());
    }

    @Override
    public final void getUserInfo(IResponseUIListener listener) {

        String userinfo = PreferenceUtil.getUserinfo(context);

        // Served from the cache only.
        if (userinfo != null && !TextUtils.isEmpty(userinfo)) {
            try {
                listener.onSuccess(new JSONObject(userinfo));
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "用户信息格式不正确");
            }

        } else {
            listener.onFail(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "没有用户信息");
        }
    }

    @Override
    public final String getThirdPartOpenId() {
        return PreferenceUtil.getThirdPartOpenId(context);
    }
}
