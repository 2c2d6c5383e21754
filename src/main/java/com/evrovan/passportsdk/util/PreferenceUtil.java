/*
 * Stores and reads four strings of the signed-in account, each through its own getter, setter and
 * remover. All of them pass through the shared prefs, get, set and remove helpers. Every call
 * opens the preferences again from the Context it is given, so the class keeps no instance and no
 * cached state between calls.
 */
package com.evrovan.passportsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account kept on the device: its sgid (session id), the user info JSON, the
 * provider's open id and the login type, in the preferences file package name + ".pp_userinfo".
 */
public class PreferenceUtil {

    private static final String SGID = "sgid";
    private static final String USERINFO = "userinfo";
    private static final String OPENID = "thirdpart_openid";
    private static final String LOGIN_TYPE = "login_type";

    /**
     * The file name is the host app's package name plus a fixed suffix. MODE_PRIVATE makes the
     * file readable only by the app's own user id.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".pp_userinfo", Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // Returns null when the key was never set or has been removed, so callers must handle null
        // rather than expect an empty string.
        return prefs(context).getString(key, null);
    }

    private static void set(Context context, String key, String value) {
        // commit() writes synchronously and blocks the calling thread until the file is saved, and
        // its boolean result is ignored here. Passing a null value to putString has the same
        // effect as removing the key.
        prefs(context).edit().putString(key, value).commit();
    }

    private static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public static String getSgid(Context context) {
        return get(context, SGID);
    }

    public static void setSgid(Context context, String sgid) {
        set(context, SGID, sgid);
    }

    public static void removeSgid(Context context) {
        remove(context, SGID);
    }

    public static String getUserinfo(Context context) {
        return get(context, USERINFO);
    }

    public static void setUserinfo(Context context, String userinfo) {
        set(context, USERINFO, userinfo);
    }

    public static void removeUserinfo(Context context) {
        remove(context, USERINFO);
    }

    public static String getThirdPartOpenId(Context context) {
        return get(context, OPENID);
    }

    public static void setThirdPartOpenId(Context context, String openId) {
        set(context, OPENID, openId);
    }

    public static void removeThirdPartOpenId(Context context) {
        remove(context, OPENID);
    }

    public static String getLoginType(Context context) {
        return get(context, LOGIN_TYPE);
    }

    public static void setLoginType(Context context, String type) {
        set(context, LOGIN_TYPE, type);
    }

    public static void removeLoginType(Context context) {
        remove(context, LOGIN_TYPE);
    }
}
