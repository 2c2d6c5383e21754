/*
 * Keeps the Weibo share token in the pp_share preferences file, opened with MODE_MULTI_PROCESS,
 * under one process-wide instance whose methods are synchronized. saveToken stores the token
 * encrypted by EncryptTool, getToken decrypts the stored value, and clearToken stores an empty
 * string.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrovan.passportsdk.codec.EncryptTool;

/**
 * 单例
 */
public final class WeiboTokenStore {

    private static WeiboTokenStore instance = null;
    private Context context;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private WeiboTokenStore(Context context) {
        this.context = context;
        // The single editor created here is reused by every save and clear.
        sp = context.getSharedPreferences(context.getPackageName() + '.' + "pp_share", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static synchronized WeiboTokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboTokenStore(context);
        }
        return instance;
    }


    public synchronized void saveToken(String token){
        PassportPrefs.writeString(editor, "wb_share_token", EncryptTool.encryptString(token));
    }

    public synchronized String getToken() {
        // A missing entry is passed to decryptString as an empty string.
        return EncryptTool.decryptString(PassportPrefs.readString(sp, "wb_share_token", ""));
    }

    public synchronized void clearToken() {
        // The empty string is stored without encryption, unlike saveToken, so getToken afterwards
        // decrypts an empty string.
        PassportPrefs.writeString(editor, "wb_share_token", "");
    }

}
