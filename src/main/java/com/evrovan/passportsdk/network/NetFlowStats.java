/*
 * Estimates HTTP request sizes and reports stored traffic counters. A process-wide instance,
 * created on the first getInstance call, keeps the first Context and a NetFlowPreferences handle.
 * recordHttpTraffic adds each estimate to the counter reported under wifi_up_http or
 * mobile_up_http. getStatsJson reads all eight HTTP and TCP counters, plus the start time, into
 * one JSON string.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;

import com.evrovan.passportsdk.prefs.NetFlowPreferences;
import com.evrovan.passportsdk.util.NetworkUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public final class NetFlowStats {

    private static NetFlowStats instance;

    public Context context;
    public NetFlowPreferences prefs;
    public NetFlowStatsHolder holder;

    private NetFlowStats(Context context) {
        this.context = context;
        prefs = NetFlowPreferences.getInstance(context);
        holder = new NetFlowStatsHolder(this, context);

    }

    /**
     * synchronized so two threads cannot create two instances; once an instance exists, later
     * Context arguments are ignored.
     */
    public static synchronized NetFlowStats getInstance(Context context) {
        if (instance == null) {
            instance = new NetFlowStats(context);
        }
        return instance;
    }

    public final void recordHttpTraffic(String url, Header[] headers, String body) {
        // The estimate starts at 79 and adds, per header, name length plus value length plus 4,
        // then URL length plus 4, then body length. Example: a 4-char name with a 3-char value
        // (11), a 10-char URL (14) and a 20-char body give 124. Lengths count chars, not encoded
        // bytes.
        int size = 79;

        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                // Null headers, and headers with a null name or value, are skipped rather than
                // counted.
                if (headers[i] == null || headers[i].getName() == null || headers[i].getValue() == null) {
                    continue;
                }
                size += headers[i].getName().length() + headers[i].getValue().length() + 4;
            }
        }

        if (url != null) {
            size += url.length() + 4;
        }

        if (body != null) {
            size += body.length();
        }

        boolean isWifi = isWifi(context);
        // The second argument true selects the counter that getStatsJson reports under the up
        // keys; the new total is the stored value plus this estimate.
        prefs.writeHTTP(isWifi, true, size + prefs.readHttp(isWifi, true));
    }

    /**
     * The counters are stored under "data" as a string, not as a nested object. If any put throws,
     * res is returned empty.
     */
    public final JSONObject getStatsJson() {
        JSONObject res = new JSONObject();

        JSONObject data = new JSONObject();

        try {
            data.put("mobile_down_http", prefs.readHttp(false, false));
            data.put("mobile_up_http", prefs.readHttp(false, true));
            data.put("wifi_down_http", prefs.readHttp(true, false));
            data.put("wifi_up_http", prefs.readHttp(true, true));

            data.put("mobile_down_tcp", prefs.readTcp(false, false));
            data.put("mobile_up_tcp", prefs.readTcp(false, true));
            data.put("wifi_down_tcp", prefs.readTcp(true, false));
            data.put("wifi_up_tcp", prefs.readTcp(true, true));

            data.put("start_time", prefs.readStartTime());
            data.put("now_time", System.currentTimeMillis());

            res.put("data", data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Any network type other than exactly "wifi", including null, counts as mobile.
     */
    public static boolean isWifi(Context context) {
        String netType = NetworkUtil.getNetType(context);
        if ("wifi".equals(netType)) {
            return true;
        }
        return false;
    }

}
