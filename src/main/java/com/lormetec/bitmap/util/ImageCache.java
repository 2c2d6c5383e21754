package com.lormetec.bitmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/** Pictures kept in memory (a share of the heap) and their downloaded files kept in a folder. */
public class ImageCache {

    /** Where the files go and how much memory the cache may take. */
    public static class ImageCacheParams {
        final File diskCacheDir;
        int memCacheSize = 4 * 1024 * 1024;

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            diskCacheDir = getDiskCacheDir(context, diskCacheDirectoryName);
        }

        /** Part of the heap (0.01 to 0.8) the memory cache may use. */
        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8");
            }
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
        }
    }

    private final LruCache<String, Bitmap> memory;
    private final File dir;

    ImageCache(ImageCacheParams params) {
        memory = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        dir = params.diskCacheDir;
        dir.mkdirs();
    }

    /** The external cache folder while storage is mounted, else the internal one. */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(base, uniqueName);
    }

    Bitmap get(String key) {
        return memory.get(key);
    }

    void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memory.put(key, bitmap);
        }
    }

    /** The file a picture address is kept in, whether or not it is there yet. */
    File fileFor(String url) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, d)));
        } catch (Exception e) {
            return new File(dir, Integer.toHexString(url.hashCode()));
        }
    }

    void clearMemory() {
        memory.evictAll();
    }
}
