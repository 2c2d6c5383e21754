/*
 * Writes text to the private file pp_product through a TimestampedFileStore. writeText replaces
 * the content, and the timestamp wrapper leaves these plain text writes unchanged.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;

public final class ProductLogWriter {

    public FileStore store;

    public ProductLogWriter(Context context) {
        store = new TimestampedFileStore(new FileStore(context, "pp_product"));
    }

    public final void writeText(String text) {
        store.writeText(text);
    }
}
