/*
 * Supplies the user-info fetch and sgid lookup shared by the third-party login managers, while
 * each subclass supplies login, logout and the rest of ILoginManager. requestUserInfo builds a
 * signed request, and its reply flows through UserInfoListener, which caches it in preferences
 * before passing it on. getSgid reads from preferences, so it returns whatever the latest login
 * stored.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

public abstract class BaseThirdPartLoginManager implements ILoginManager {

    private String clientId;
    private String clientSecret;
    /**
     * Package-private so UserInfoListener can reach it when caching the reply.
     */
    Context context;

    public BaseThirdPartLoginManager(String clientId, String clientSecret, Context context) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.context = context;
    }

    @Override
    public void requestUserInfo(String[] fields, IResponseUIListener listener) {

        PassportRequest request = new PassportRequest(context, PassportInternalConstant.PASSPORT_URL_GETUSERINFO, 11, 0,
                new UserInfoListener(this, listener));

        // The same timestamp is sent as ct and hashed into code, so the server can recompute code
        // from the value it receives.
        long ct = System.currentTimeMillis();

        request.addParam("sgid", getSgid());
        request.addParam("client_id", this.clientId);
        request.addParam("ct", ct + "");
        // code is the MD5 of instance id, client id, secret and ct joined with no separators.
        request.addParam("code", CommonUtil.String2MD5(MobileUtil.getInstanceId(context) + clientId + clientSecret + ct));
        String fieldStr = PassportPrefs.joinWithComma(fields);

        // A null or empty joined string leaves the fields param out entirely.
        if (!TextUtils.isEmpty(fieldStr)) {
            request.addParam("fields", fieldStr);
        }
        request.send();
    }

    @Override
    public String getSgid() {
        return PreferenceUtil.getSgid(context);
    }

}
