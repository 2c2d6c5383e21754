/*
 * Lazily created singleton that keeps the client id and secret from its first getInstance call and
 * hands them to FindPasswordActivity.start when findPswOnUI runs; a null activity makes that call
 * do nothing.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;

import com.evrovan.passportsdk.activity.FindPasswordActivity;

public class FindPasswordManager {

    private static FindPasswordManager mInstance;

    private String mClientId;
    private String mClientSecret;
    private Context mContext;

    private FindPasswordManager(Context context, String mClientId, String mClientSecret) {
        mContext = context;
        this.mClientId = mClientId;
        this.mClientSecret = mClientSecret;
    }

    /**
     * Not synchronized; once an instance exists it is returned as is, and the new context, appId
     * and appKey are ignored.
     */
    public static FindPasswordManager getInstance(Context context, String appId, String appKey) {
        if (mInstance == null) {
            mInstance = new FindPasswordManager(context, appId, appKey);
        }
        return mInstance;
    }

    public void findPswOnUI(Activity activity) {
        if (activity != null) {
            FindPasswordActivity.start(activity, mClientId, mClientSecret);
        }
    }


    public static final int CODE_FINDPSWONUI = 1;
}
