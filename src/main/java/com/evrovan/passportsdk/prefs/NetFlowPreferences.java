/*
 * One SharedPreferences file holds eight int counters and a long start time. The shared instance
 * is built from the first context given, and later contexts are ignored. Writes replace the stored
 * value, so callers add to the old count themselves, and each write commits synchronously.
 */
package com.evrovan.passportsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's traffic counters (HTTP and TCP bytes, by wifi or mobile and up or down) and the start
 * of the day they count, in package name + ".pp_netflow".
 */
public class NetFlowPreferences {

    private static NetFlowPreferences instance;
    private final SharedPreferences sp;

    private NetFlowPreferences(Context context) {
        sp = context.getSharedPreferences(context.getPackageName() + ".pp_netflow", Context.MODE_PRIVATE);
    }

    public static synchronized NetFlowPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new NetFlowPreferences(context);
        }
        return instance;
    }

    /**
     * E.g. wifi, up and "http" give "wifi_up_http"; mobile, down and "tcp" give "mobile_down_tcp".
     */
    private static String key(String kind, boolean wifi, boolean up) {
        return (wifi ? "wifi_" : "mobile_") + (up ? "up_" : "down_") + kind;
    }

    public int readHttp(boolean wifi, boolean up) {
        // A counter never written reads as 0, and a missing start time as 0L.
        return sp.getInt(key("http", wifi, up), 0);
    }

    public void writeHTTP(boolean wifi, boolean up, int bytes) {
        sp.edit().putInt(key("http", wifi, up), bytes).commit();
    }

    public int readTcp(boolean wifi, boolean up) {
        return sp.getInt(key("tcp", wifi, up), 0);
    }

    public void writeTCP(boolean wifi, boolean up, int bytes) {
        sp.edit().putInt(key("tcp", wifi, up), bytes).commit();
    }

    public long readStartTime() {
        return sp.getLong("start_time", 0L);
    }

    public void writeStartTime(long time) {
        sp.edit().putLong("start_time", time).commit();
    }
}
