package com.evrovan.passportsdk.network;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds JSON entries in memory and writes them on to the wrapped store once limit of them have
 * gathered (a limit of 0 or 1 writes each at once).
 */
final class BufferFileStore extends DelegatingFileStore {

    int limit;
    private final List<JSONObject> pending = new ArrayList<JSONObject>();

    BufferFileStore(FileStore store, int limit) {
        super(store);
        this.limit = limit;
    }

    @Override
    public synchronized void writeJson(JSONObject data) {
        pending.add(data);
        if (pending.size() >= limit) {
            for (JSONObject entry : pending) {
                super.writeJson(entry);
            }
            pending.clear();
        }
    }
}
