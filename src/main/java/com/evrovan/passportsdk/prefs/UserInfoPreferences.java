package com.evrovan.passportsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Account switches of the SDK kept on the device; so far whether single sign-on with other apps
 * is on (default on).
 */
public class UserInfoPreferences {

    private static UserInfoPreferences instance;
    private final SharedPreferences sp;

    private UserInfoPreferences(Context context) {
        sp = context.getSharedPreferences(context.getPackageName() + ".pp_userinfo_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoPreferences(context);
        }
        return instance;
    }

    public void writeSSOEnable(boolean enable) {
        sp.edit().putBoolean("sso_enable", enable).commit();
    }

    public Boolean readSSOEnable() {
        return sp.getBoolean("sso_enable", true);
    }
}
