/*
 * Gathers static SharedPreferences helpers: ones that open a file named after the package plus a
 * group, ones that work on an existing editor or preferences object, and a comma-join utility. It
 * also keeps a lazily created shared instance holding context, group, key and listener, and
 * implements RequestCallback with an empty onEvent. The group-based helpers ignore the call, or
 * return the default, when context, group or key is missing.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;

public class PassportPrefs implements RequestCallback {

    private static PassportPrefs instance;

    public Context context;
    public String group;
    public String key;
    public IResponseUIListener listener;

    private PassportPrefs(Context context, String group, String key) {
        this.context = context;
        this.group = group;
        this.key = key;
    }

    public PassportPrefs() {
    }

    /**
     * Arguments to later calls are ignored once the shared instance exists; the public no-argument
     * constructor can still create separate instances.
     */
    public static PassportPrefs getInstance(Context context, String group, String key) {
        if (instance == null) {
            instance = new PassportPrefs(context, group, key);
        }
        return instance;
    }

    /**
     * Returns null for null or empty input; otherwise each element plus a comma is appended and
     * the last comma removed, so {"a","b"} gives "a,b" and a null element appears as "null".
     */
    public static String joinWithComma(String[] strs) {
        String str = "";
        if (strs == null || strs.length == 0){
            return null;
        }else{
            for (int i = 0; i < strs.length; i++) {
                str += strs[i] + ",";
            }
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /********************************************************
     * put / get helpers for a named preferences file
     */
    public static void putPrefString(Context context, String group, String key, String value) {
        if(context == null || TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) return;
        // The file name is the package name, a dot and the group; commit writes synchronously and
        // its result is discarded.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + '.' + group, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static void putPrefBoolean(Context context, String group, String key, boolean value) {
        if(context == null || TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) return;

        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + '.' + group, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value)
                .commit();
    }

    public static String getPrefString(Context context, String group, String key, String defValue) {
        if(context == null || TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) return defValue;

        String result = defValue;
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + '.' + group, Context.MODE_PRIVATE);
        // A missing key and a stored empty string both yield defValue, so an empty value can never
        // be read back through this method.
        String value = sp.getString(key, null);
        if (!TextUtils.isEmpty(value)) {
            result = value;
        }
        return result;
    }

    public static boolean getPrefBoolean(Context context, String group, String key, boolean defValue) {
        // defValue is returned both for bad arguments and for an absent key.
        if(context == null || TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) return defValue;

        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + '.' + group, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /********************************************************
     * put / get helpers on an existing editor or preferences
     */
    public static void writeString(SharedPreferences.Editor editor, String key, String value) {
        if (editor == null || TextUtils.isEmpty(key)) {
            return;
        }
        // commit writes every pending change on this editor, not only this key.
        editor.putString(key, value).commit();
    }

    public static String readString(SharedPreferences sp, String key, String defValue) {
        // Bad arguments return "" rather than defValue, unlike getPrefString.
        if(sp == null || TextUtils.isEmpty(key)) return "";

        return sp.getString(key, defValue);
    }

    /**
     * Empty, so events delivered through this callback have no effect.
     */
    @Override
    public void onEvent(int eventType, String str) {

    }
}
