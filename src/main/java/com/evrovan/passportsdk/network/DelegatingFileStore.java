/*
 * Forwards reads and writes to a wrapped FileStore, so a subclass can override one method, add its
 * own step and pass the call on.
 */
package com.evrovan.passportsdk.network;

import org.json.JSONObject;

class DelegatingFileStore extends FileStore {
    private FileStore delegate;

    public DelegatingFileStore(FileStore store) {
        // The superclass gets the wrapped store's context and file name, so fields read on this
        // object match that store.
        super(store.context, store.fileName);
        delegate = store;
    }

    @Override
    public String readText() {
        return delegate.readText();
    }

    @Override
    public void writeText(String string) {
        delegate.writeText(string);
    }

    @Override
    public void writeJson(JSONObject data) {
        delegate.writeJson(data);
    }
}
