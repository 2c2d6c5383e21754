package com.evrovan.passportsdk;

import android.app.Activity;

/**
 * One sign-in provider: starts its login flow, logs out, and reads the account the passport
 * server returned for it.
 */
public interface ILoginManager {

    String TAG = "ILoginManager";

    void login(Activity activity, String scope, IResponseUIListener listener, boolean isThird);

    void logout();

    void getUserInfo(IResponseUIListener listener);

    void requestUserInfo(String[] fields, IResponseUIListener listener);

    String getSgid();

    String getThirdPartOpenId();
}
