/*
 * Reads and writes upload settings in the pp_uploadConfig preferences group through PassportPrefs.
 * A process-wide instance keeps the first Context it is given. Setters store the comm-log flag,
 * the buffer value and the next times; getters return the two time gaps and the find-password URL,
 * with built-in defaults.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;

import com.evrovan.passportsdk.PassportInternalConstant;

public final class UploadConfigStore {

    public Context context;

    private static UploadConfigStore instance = null;

    private UploadConfigStore(Context context) {
        this.context = context;
    }

    public static UploadConfigStore getInstance(Context context) {
        // Later Context arguments are ignored once the instance exists.
        if (instance == null) {
            instance = new UploadConfigStore(context);
        }
        return instance;
    }

    public final void setCommLogEnabled(boolean state) {
        PassportPrefs.putPrefBoolean(context, "pp_uploadConfig", "commlog_enable", state);
    }

    public final void setBufferTimes(String times) {
        PassportPrefs.putPrefString(context, "pp_uploadConfig", "bufferTimes_m", times);
    }

    public final void setNextTimeMid(String time) {
        PassportPrefs.putPrefString(context, "pp_uploadConfig", "nextTime_m", time);
    }

    public final void setNextTimeLong(String time) {
        PassportPrefs.putPrefString(context, "pp_uploadConfig", "nextTime_l", time);
    }

    public final String getTimeGapMid() {
        // The value comes back as a string; a missing or empty stored value yields the default,
        // and callers must parse it.
        return PassportPrefs.getPrefString(context, "pp_uploadConfig", "timeGap_m", "14400000");
    }

    public final String getTimeGapLong() {
        return PassportPrefs.getPrefString(context, "pp_uploadConfig", "timeGap_l", "86400000");
    }

    public final String getFindPasswordUrl() {
        // The default is the base passport URL plus wap/findpwd; a stored non-empty value
        // overrides it.
        return PassportPrefs.getPrefString(context, "pp_uploadConfig", "interface_pp_findPsw",
                PassportInternalConstant.HTTP_PASSPORT_BASE_URL + "wap/findpwd");
    }
}
