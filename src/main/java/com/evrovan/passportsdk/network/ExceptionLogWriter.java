/*
 * Writes exception records to the private file pp_exception through a FileStore. writeText
 * replaces the whole file, while writeExceptionEntry stamps a JSON object with a count of 1 and
 * equal start and last times and appends it as one line. incrementPadded is a standalone counter
 * helper.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;

import com.evrovan.passportsdk.util.SDKTimeUtil;

import org.json.JSONObject;

public final class ExceptionLogWriter {

    public FileStore store;

    public ExceptionLogWriter(Context context) {
        store = new FileStore(context, "pp_exception");
    }

    public final void writeText(String string) {
        store.writeText(string);
    }

    public void writeExceptionEntry(JSONObject data) {
        try {
            // The caller's object is modified in place; a failing put is printed and swallowed,
            // and nothing is written then.
            data.put("times", 1);
            data.put("start_time", SDKTimeUtil.getCurrentTime());
            data.put("last_time", SDKTimeUtil.getCurrentTime());
            store.writeJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Increments the counter (capped at 9999) and left-pads it with zeros to four digits
    public static String incrementPadded(String str) {
        // Example: "0041" becomes 42 and is padded to "0042", "9999" stays "9999", "12345" comes
        // back unpadded, and non-numeric input throws NumberFormatException.
        int times = Integer.parseInt(str);
        if (times < 9999) {
            times += 1;
        }
        String s = times + "";
        int n = 4 - s.length();
        for (int i = n; i > 0; i--) {
            s = "0" + s;
        }
        return s;
    }
}
