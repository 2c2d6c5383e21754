/*
 * Signs in to the passport server with a Huawei token. One shared instance holds the app and
 * client ids, the sign key and the device instance id, while getInstance replaces the entity
 * (token, uid, name) on every call, so getInstance must come before login. login sends a signed
 * parameter map whose reply goes to HuaweiLoginListener, which caches sgid, openid and user info.
 * getUserInfo and getThirdPartOpenId only read those caches, and logout clears them and sends a
 * signed logout request.
 */
package com.evrovan.passportsdk.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.WeiXinLoginManager;
import com.evrovan.passportsdk.entity.BaseExtraEntity;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class HuaweiLoginManager extends BaseThirdPartLoginManager {

    /**
     * Process-wide instance; context, ids and key from the first getInstance call are kept for its
     * life.
     */
    private static HuaweiLoginManager instance;
    /**
     * Package-private so HuaweiLoginListener can read it; it holds the same context as the base
     * field.
     */
    Context context;

    private String thirdAppId;
    private String clientId;
    private String signKey;
    private String instanceId;
    BaseExtraEntity entity;

    private HuaweiLoginManager(Context context, String thirdAppId, String clientId, String signKey, BaseExtraEntity entity) {
        super(clientId, signKey, context);
        this.context = context;
        this.thirdAppId = thirdAppId;
        this.clientId = clientId;
        this.signKey = signKey;
        this.entity = entity;
        // Computed once at construction and reused in every signed request.
        instanceId = MobileUtil.getInstanceId(this.context);
    }

    public static synchronized HuaweiLoginManager getInstance(Context context, String thirdAppId, String clientId, String signKey, BaseExtraEntity entity) {
        if (instance == null) {
            instance = new HuaweiLoginManager(context, thirdAppId, clientId, signKey, entity);
        } else {
            // Later calls only swap in the new entity; their other arguments are not applied.
            instance.entity = entity;
        }

        return instance;
    }

    @Override
    public final void login(final Activity activity, String userId,
            final IResponseUIListener listener, final boolean needThirdPartInfo) {

        PassportRequest request = new PassportRequest(context, PassportInternalConstant.PASSPORT_URL_AUTH_HUAWEI, 11, 0, new HuaweiLoginListener(this, listener));
        // LinkedHashMap keeps insertion order, so parameters are hashed and sent in the order they
        // are put.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

        params.put("access_token", entity.getAccessToken());
        params.put("client_id", clientId);
        params.put("expires_in", "7776000");
        params.put("instance_id", instanceId);
        params.put("isthird", "1");
        params.put("openid", entity.getUid());
        // The signature covers only the six entries above; code, uniqname and third_appid are
        // added afterwards and are outside the hash.
        String code = CommonUtil.getParamsMD5(params, signKey);

        params.put("code", code);
        params.put("uniqname", entity.getUniqname());
        params.put("third_appid", thirdAppId);
        // Assigns the whole map to the request instead of adding entries one by one.
        request.params = params;
        request.send();
    }

    @Override
    public final void logout() {

        // A null listener means the logout reply is not observed.
        PassportRequest request = new PassportRequest(context,
                PassportInternalConstant.PASSPORT_URL_LOGOUT, 11, 0, null);

        // Read before removeSgid below, which would otherwise leave no sgid to send.
        String sgid = PreferenceUtil.getSgid(context);

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

        params.put("client_id", clientId);
        params.put("instance_id", instanceId);
        params.put("sgid", sgid);

        String code = CommonUtil.getParamsMD5(params, signKey);
        params.put("code", code);

        request.params = params;
        // Local caches are wiped before sending, so the user is logged out locally whatever the
        // server replies.
        WeiXinLoginManager.UserInfoManager.getInstance(context).clear();
        PreferenceUtil.removeThirdPartOpenId(context);
        PreferenceUtil.removeUserinfo(context);
        PreferenceUtil.removeSgid(context);
        request.send();
    }

    @Override
    public final void getUserInfo(IResponseUIListener listener) {

        String userinfo = PreferenceUtil.getUserinfo(context);

        // Served only from the cache written at login; no network call is made.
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
