/*
 * Writes text to the private file pp_interfaceResponse through a FileStore; each writeText call
 * replaces the previous content.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;

public final class InterfaceResponseLogWriter {

    public FileStore store;

    public InterfaceResponseLogWriter(Context context) {
        store = new FileStore(context, "pp_interfaceResponse");
    }

    public final void writeText(String string) {
        store.writeText(string);
    }
}
