/*
 * Handles single sign-on between apps through one shared instance. fastLogin wraps the caller's
 * listener and starts SSOActivity, and results then come back through doListenerOnSucc and
 * doListenerOnFail. obtainToken asks PASSPORT_URL_SSO_CHECKAPP to vouch for this app with an
 * encrypted sign built from the client id, package name, signing-certificate MD5 and a timestamp.
 * obtainNewSgid trades a token for a new sgid at PASSPORT_URL_SSO_SWAPSGID. An SSO on/off flag is
 * kept in UserInfoPreferences.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.evrovan.passportsdk.activity.SSOActivity;
import com.evrovan.passportsdk.network.NullSafeUiListener;
import com.evrovan.passportsdk.network.PassportRequest;
import com.evrovan.passportsdk.prefs.UserInfoPreferences;
import com.evrovan.passportsdk.util.EnOrDecryped;
import com.evrovan.passportsdk.util.MD5;
import com.evrovan.passportsdk.util.MobileUtil;

import org.json.JSONObject;

public class SSOManager {

    private static SSOManager sInstance;
    private Context context;
    private String clientId;
    private String secretKey;
    /**
     * Set only by fastLogin, and until then the two doListener methods do nothing.
     */
    private IResponseUIListener listener;


    private SSOManager(Context context, String appId, String secretKey) {
        // The context is kept exactly as passed and is used for package lookup, requests and
        // starting SSOActivity.
        this.context = context;
        this.clientId = appId;
        this.secretKey = secretKey;
    }

    /**
     * Only the first call's arguments are used, and later calls return the same instance.
     */
    public synchronized static SSOManager getInstance(Context context, String appId, String secretKey) {
        if (sInstance == null) {
            sInstance = new SSOManager(context, appId, secretKey);
        }
        return sInstance;
    }

    /**
     * Returns the hex MD5 of the first signing certificate, or an empty string when there is no
     * certificate or the package lookup fails.
     */
    private String getPackageSignature() {
        String sign = "";
        try {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageinfo.signatures;
            if (signs != null && signs.length != 0) {
                sign = MD5.hexdigest(signs[0].toByteArray());
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sign;
    }

    public void fastLogin(IResponseUIListener responseUIListener) {
        // The wrapper is stored before SSOActivity starts, so that results the activity reports
        // through doListenerOn* reach this caller.
        listener = new NullSafeUiListener(this, responseUIListener);
        SSOActivity.start(context);
    }

    public void obtainToken(IResponseUIListener responseUIListener) {
        PassportRequest request = new PassportRequest(context,
                PassportInternalConstant.PASSPORT_URL_SSO_CHECKAPP, 11,
                0, responseUIListener);

        // The same millisecond timestamp goes into both the plain "ct" parameter and the encrypted
        // sign, so the two can be matched against each other.
        long ct = System.currentTimeMillis();
        String sign = "";
        try {
            Log.v("TAG","obtainToken-param:packageName_"+context.getPackageName()+",packageSign_"+getPackageSignature());
            // The plaintext has the form "clientId|packageName|signatureMD5|ct", for example
            // "c1|com.example.app|<hex>|123". If encryption throws, sign stays empty and the
            // request is still sent.
            sign = EnOrDecryped.encryptSSO(clientId + "|"+context.getPackageName()+"|"+getPackageSignature()+"|" + ct, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.addParam("client_id", clientId);
        request.addParam("ct", ct + "");
        request.addParam("sign", sign);
        request.send();
    }

    public void obtainNewSgid(String token, String secret, String countryCode, IResponseUIListener listener) {
        PassportRequest request = new PassportRequest(context,
                PassportInternalConstant.PASSPORT_URL_SSO_SWAPSGID, 11,
                0, listener);

        long ct = System.currentTimeMillis();
        String stoken = "";
        try {
            // The token is encrypted with the secret passed to this call rather than the stored
            // secretKey, and the device instance id is placed between the client id and the token.
            stoken = EnOrDecryped.encryptSSO(clientId + "|" + MobileUtil.getInstanceId(context) + "|" + token + "|" + ct, secret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.addParam("client_id", clientId);
        request.addParam("ct", ct + "");
        // The country code is appended after "|" outside the encrypted part.
        request.addParam("stoken", stoken + "|" + countryCode);
        request.send();
    }

    public void doListenerOnSucc(JSONObject json) {
        if (listener != null) {
            listener.onSuccess(json);
        }
    }

    public void doListenerOnFail(int code, String msg) {
        if (listener != null) {
            listener.onFail(code, msg);
        }
    }

    public void setSSOEnable(Context context, boolean enable) {
        UserInfoPreferences.getInstance(context).writeSSOEnable(enable);
    }

    /**
     * Unboxes the stored flag and boxes it again as the return value.
     */
    public Boolean ssoEnable(Context context) {
        return UserInfoPreferences.getInstance(context).readSSOEnable().booleanValue();
    }

}
