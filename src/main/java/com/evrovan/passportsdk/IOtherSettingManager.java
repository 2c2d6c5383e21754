package com.evrovan.passportsdk;

import android.app.Activity;

/**
 * Extra switches of a provider that has its own client app: whether that app can sign in and
 * whether the web page may stand in for it.
 */
public interface IOtherSettingManager {

    void setWebLoginStatus(boolean webLoginEnable);

    boolean isSupportSSOLogin(Activity activity);

    boolean isInstalled(Activity activity);
}
