/*
 * Keeps typed values in one private preference file: put chooses the editor method from the
 * value's runtime type, and get chooses the getter from the default's type. A key should therefore
 * always be read with a default of the type it was written with.
 */
package com.lormetec.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the expression screens' cached answers in one preference file; the default's type picks the getter. */
public class SPUtils {

    private static final String FILE = "lormetec_cache";

    /**
     * Opens the same private file on each call.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Long, Integer and Boolean keep their type; any other value, including a Float or null,
        // is stored as text.
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // String.valueOf turns null into the text "null", so a null value is stored as that
            // text.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes asynchronously, so a get right after returns the new value, but the disk
        // write may not have finished yet.
        editor.apply();
    }

    /**
     * Reading a key that was stored with another type makes SharedPreferences throw
     * ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // A String or null default lands here; any other default type fails on this cast.
        return sp.getString(key, (String) defaultValue);
    }
}
