package com.lormetec.edit;

import android.content.Context;

import java.io.File;

/** A folder of downloaded files kept by key (the download address); the text editor keeps its fonts here. */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /** The font folder of the app's files. */
    public static ACache getModelFont(Context context) {
        return new ACache(new File(context.getFilesDir(), "modelFont"));
    }

    /** The file kept for a key, whether or not it is there yet; null for no key. */
    public File file(String key) {
        if (key == null || key.length() == 0) {
            return null;
        }
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }
}
