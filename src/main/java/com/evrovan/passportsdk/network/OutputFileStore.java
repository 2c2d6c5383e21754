package com.evrovan.passportsdk.network;

import org.json.JSONObject;

/**
 * Keeps the log file under limit characters: when it has grown past that, the next entry starts
 * it over (0: no limit).
 */
final class OutputFileStore extends DelegatingFileStore {

    int limit;

    OutputFileStore(FileStore store, int limit) {
        super(store);
        this.limit = limit;
    }

    @Override
    public void writeJson(JSONObject data) {
        if (limit > 0) {
            String text = readText();
            if (text != null && text.length() > limit) {
                writeText("");
            }
        }
        super.writeJson(data);
    }
}
