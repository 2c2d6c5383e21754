// Stand-in for the Huawei ID SDK: only the members this app calls. It signs nobody in: no Huawei
// ID service is there, so every login is answered with no user.
package com.huawei.hwid.openapi;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.IHwIDCallBack;

/**
 * Entry of the Huawei ID calls: a login proxy registered by an activity, login and logout.
 */
public class OpenHwID {

    private static IHwIDCallBack loginCallback;

    public static void setLoginProxy(Activity activity, String appId, IHwIDCallBack callback, Bundle options) {
        loginCallback = callback;
    }

    public static void login(Bundle options) {
        if (loginCallback != null) {
            loginCallback.onUserInfo(null);
        }
    }

    public static void logout() {
    }
}
