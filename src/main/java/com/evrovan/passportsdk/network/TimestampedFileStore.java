/*
 * Adds a time field to each JSON object before passing it to the wrapped store; text reads and
 * writes pass through unchanged.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.util.SDKTimeUtil;

import org.json.JSONObject;

public final class TimestampedFileStore extends DelegatingFileStore {

    public TimestampedFileStore(FileStore store) {
        super(store);
    }

    @Override
    public final void writeJson(JSONObject data) {
        if (data != null) {
            try {
                // The caller's object is changed in place; if put throws, the object is still
                // written without time, and a null object is dropped.
                data.put("time", SDKTimeUtil.getCurrentTime());
            } catch (Exception e) {
            }

            super.writeJson(data);
        }
    }
}
