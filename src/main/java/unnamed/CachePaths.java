/*
 * Resolves cache directories under a fixed external-storage root, creating them on demand and
 * returning null when a directory cannot be made.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.io.File;

public class CachePaths {

    @SuppressLint("SdCardPath")
    public static final String ROOT_DIR = "/sdcard" + File.separatorChar + "BrowserData" + File.separatorChar;

    public static String getCacheDirectory(CacheType type) {
        CacheDirectory cacheDir = new CacheDirectory(type);
        if (cacheDir.ensureDirectory() == false) {
            return null;
        }
        return cacheDir.getPath();
    }
}
