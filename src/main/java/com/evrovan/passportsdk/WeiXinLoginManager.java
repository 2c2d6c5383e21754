/*
 * WeChat sign-in, plus two pieces the other third-party managers share: the static logout and
 * getUserInfo, and UserInfoManager. login only sends a SendAuth request; the WeChat client
 * delivers its answer to the app outside this class. logout builds a signed request, clears the
 * local account data and then sends it. UserInfoManager keeps, in a private prefs file, a JSON
 * array "list" of accounts and the "current" user id. saveUserInfo replaces the entry with the
 * same userid and appends it, clear removes the current entry, and getUserList reads entries back
 * in the order EntryComparator gives.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.network.AccountInfoHolder;
import com.evrovan.passportsdk.network.BaseThirdPartLoginManager;
import com.evrovan.passportsdk.network.EntryComparator;
import com.evrovan.passportsdk.network.PassportRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat sign-in: asks the WeChat client for an authorization, which the client answers to the
 * app; without the client the listener is told ERR_CODE_NOT_INSTALL. One per process.
 */
public class WeiXinLoginManager extends BaseThirdPartLoginManager {

    private static WeiXinLoginManager instance;

    private final Context context;
    private final String appId;
    private final String clientId;
    private final String clientSecret;
    private final IWXAPI api;

    private WeiXinLoginManager(Context context, String appId, String clientId, String clientSecret) {
        super(clientId, clientSecret, context);
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        // The WeChat SDK requires registerApp before any sendReq, so it is done once here.
        api = WXAPIFactory.createWXAPI(this.context, appId, true);
        api.registerApp(appId);
    }

    /**
     * Only the first call's ids are used; later arguments are ignored.
     */
    public static synchronized ILoginManager getInstance(Context context, String appId, String clientId,
            String clientSecret) {
        if (instance == null) {
            instance = new WeiXinLoginManager(context, appId, clientId, clientSecret);
        }
        return instance;
    }

    public static Context getContext(WeiXinLoginManager manager) {
        return manager.context;
    }

    @Override
    public void login(Activity activity, String scope, IResponseUIListener listener, boolean isThird) {
        LogManager.getInstance(context).addProduct(TAG, "login_weixin");
        // Without the client, the listener gets ERR_CODE_NOT_INSTALL at once on the calling thread
        // and no request is made.
        if (!api.isWXAppInstalled()) {
            listener.onFail(PassportConstant.ERR_CODE_NOT_INSTALL, "微信未安装");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // A null or empty scope falls back to "snsapi_userinfo".
        req.scope = TextUtils.isEmpty(scope) ? "snsapi_userinfo" : scope;
        // WeChat returns state with its answer, so the answer carries clientId back.
        req.state = clientId;
        api.sendReq(req);
    }

    @Override
    public void logout() {
        logout(context, clientId, clientSecret);
    }

    /** Sends the logout request and forgets the signed-in account; shared by the third-party managers. */
    static void logout(Context context, String clientId, String clientSecret) {
        // The listener is null, so nobody is told whether the logout request succeeded.
        PassportRequest request = new PassportRequest(context, PassportInternalConstant.PASSPORT_URL_LOGOUT, 11, 0, null);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("client_id", clientId);
        params.put("instance_id", MobileUtil.getInstanceId(context));
        // sgid is read here, before removeSgid below; clearing first would put the wrong value
        // into both the params and the signature.
        params.put("sgid", PreferenceUtil.getSgid(context));
        // The signature covers client_id, instance_id and sgid in that order, with the secret.
        params.put("code", CommonUtil.getParamsMD5(params, clientSecret));
        request.params = params;
        // Local data is removed before the request goes out, so the user is logged out on the
        // device whatever the network does.
        UserInfoManager.getInstance(context).clear();
        PreferenceUtil.removeThirdPartOpenId(context);
        PreferenceUtil.removeUserinfo(context);
        PreferenceUtil.removeSgid(context);
        request.send();
    }

    @Override
    public void getUserInfo(IResponseUIListener listener) {
        getUserInfo(context, listener);
    }

    /** Hands the stored user info to the listener; shared by the third-party managers. */
    static void getUserInfo(Context context, IResponseUIListener listener) {
        String userinfo = PreferenceUtil.getUserinfo(context);
        // Missing or empty stored info gives ERR_CODE_USERINFO_NO_CONTENT; text that does not
        // parse as JSON gives ERR_CODE_RESULT_FORMAT.
        if (TextUtils.isEmpty(userinfo)) {
            listener.onFail(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "没有用户信息");
            return;
        }
        try {
            listener.onSuccess(new JSONObject(userinfo));
        } catch (JSONException e) {
            listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "用户信息格式不正确");
        }
    }

    @Override
    public String getThirdPartOpenId() {
        return PreferenceUtil.getThirdPartOpenId(context);
    }

    /**
     * The accounts that signed in on this device, newest last, offered for single sign-on. The
     * current one is dropped again on logout.
     */
    public static final class UserInfoManager {

        private static UserInfoManager instance;
        private final Context context;
        private final SharedPreferences sp;

        private UserInfoManager(Context context) {
            this.context = context;
            // The file name is the app's package plus ".pp_userlist", and it is private to the
            // app.
            sp = context.getSharedPreferences(context.getPackageName() + ".pp_userlist", Context.MODE_PRIVATE);
        }

        public static synchronized UserInfoManager getInstance(Context context) {
            if (instance == null) {
                instance = new UserInfoManager(context.getApplicationContext());
            }
            return instance;
        }

        /** Adds or refreshes the account of a login reply (keyed by its "userid"). */
        public synchronized void saveUserInfo(JSONObject info) {
            String userId = info.optString("userid");
            // Without a userid nothing is saved and "current" stays unchanged.
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            JSONArray list = read();
            JSONArray kept = new JSONArray();
            // The loop drops the old entry for this userid and any entry that is not an object.
            // The new entry is appended, so it ends up last: for [A, B], saving A gives [B, A]
            // with current A.
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o != null && !userId.equals(o.optString("userid"))) {
                    kept.put(o);
                }
            }
            try {
                JSONObject entry = new JSONObject();
                entry.put("userid", userId);
                entry.put("provider", info.optString("provider"));
                entry.put("source", context.getPackageName());
                entry.put("uniqname", info.optString("uniqname"));
                // The avatar is large_avatar, then avatarurl, then "" when neither is present.
                entry.put("avatar", info.optString("large_avatar", info.optString("avatarurl")));
                entry.put("time", System.currentTimeMillis());
                kept.put(entry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // commit writes synchronously, so the list and current are on disk when this returns.
            sp.edit().putString("list", kept.toString()).putString("current", userId).commit();
        }

        /** Forgets the account signed in now. */
        public synchronized void clear() {
            // With no current id, the equals check below matches nothing, so every entry is kept
            // and only the "current" key is removed.
            String current = sp.getString("current", null);
            JSONArray list = read();
            JSONArray kept = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o != null && !o.optString("userid").equals(current)) {
                    kept.put(o);
                }
            }
            sp.edit().putString("list", kept.toString()).remove("current").commit();
        }

        /** All stored accounts, or only the one of userId when it is given, oldest first. */
        public synchronized ArrayList<AccountInfoHolder> getUserList(String userId, UserEntity entity) {
            ArrayList<AccountInfoHolder> result = new ArrayList<AccountInfoHolder>();
            JSONArray list = read();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                // A null userId keeps every entry; otherwise only matching entries pass.
                if (o == null || (userId != null && !userId.equals(o.optString("userid")))) {
                    continue;
                }
                AccountInfoHolder holder = new AccountInfoHolder();
                holder.userId = o.optString("userid");
                holder.providerName = o.optString("provider");
                holder.source = o.optString("source");
                holder.detail = o.optString("uniqname");
                holder.avatarUrl = o.optString("avatar");
                holder.timestamp = o.optLong("time");
                result.add(holder);
            }
            Collections.sort(result, new EntryComparator(this));
            return result;
        }

        private JSONArray read() {
            try {
                // A missing list reads as "[]". A list that does not parse becomes empty, so the
                // next save stores only the new entry.
                return new JSONArray(sp.getString("list", "[]"));
            } catch (JSONException e) {
                return new JSONArray();
            }
        }
    }
}
