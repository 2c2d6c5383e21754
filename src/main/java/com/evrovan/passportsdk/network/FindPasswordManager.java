package com.evrovan.passportsdk.network;

import android.content.Context;

import com.evrovan.passportsdk.IResponseUIListener;

/**
 * What the find-password page needs: the app's context and client id and secret, and a listener
 * the page may report to. One per process.
 */
public final class FindPasswordManager {

    private static FindPasswordManager instance;

    public Context context;
    public String clientId;
    public String clientSecret;
    public IResponseUIListener listener;

    private FindPasswordManager(Context context, String clientId, String clientSecret) {
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public static synchronized FindPasswordManager getInstance(Context context, String clientId, String clientSecret) {
        if (instance == null) {
            instance = new FindPasswordManager(context, clientId, clientSecret);
        }
        return instance;
    }
}
