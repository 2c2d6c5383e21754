/*
 * Builds a store chain over the private file pp_common. Writes enter an OutputFileStore, which
 * wraps a BufferFileStore, which wraps a TimestampedFileStore that adds a time to JSON entries
 * before they reach the file. Both limits start at 0 and can be changed with setLimits.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public final class PassportLogStore {

    public FileStore store;

    private TimestampedFileStore timestampedStore;
    private BufferFileStore bufferStore;
    private OutputFileStore outputStore;

    public PassportLogStore(Context context) {
        timestampedStore = new TimestampedFileStore(new FileStore(context, "pp_common"));
        bufferStore = new BufferFileStore(timestampedStore, 0);
        outputStore = new OutputFileStore(bufferStore, 0);
        store = outputStore;
    }

    public final PassportLogStore setLimits(int bufferLimit, int outputLimit) {
        // The limits are set on the existing stores in place, so later writes use them without
        // rebuilding the chain; returning this allows chaining after construction.
        bufferStore.limit = bufferLimit;
        outputStore.limit = outputLimit;
        return this;
    }

    public final void writeLog(String string) {
        store.writeText(string);
    }

    /**
     * An empty or null key writes nothing; a put failure is printed and the entry dropped.
     */
    public final void logKeyInfo(String key, String info) {
        if (!TextUtils.isEmpty(key)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("key", key);
                obj.put("info", info);
                store.writeJson(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
