package com.evrovan.passportsdk.util;

import android.content.Context;

import java.util.Map;

/**
 * Hashing and signing helpers of the passport requests.
 */
public class CommonUtil {

    /** Lower-case hex MD5 of the UTF-8 bytes; "" if the digest is unavailable. */
    public static String String2MD5(String str) {
        try {
            return MD5.hexdigest(str.getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Joins the parameters as "k1=v1&k2=v2" in map order, appends "&" and the secret, and returns
     * the MD5 of the result.
     */
    public static String getParamsMD5(Map<String, String> params, String secret) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        b.append('&').append(secret);
        b.deleteCharAt(0);
        return String2MD5(b.toString());
    }

    /** The app's versionName, or "" when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
