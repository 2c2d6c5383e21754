/*
 * Keeps two in-memory maps keyed by string, one for drawables and one for bitmaps, behind one
 * shared instance that is created on first use. Getters and setters go straight to the maps. The
 * conditional variants either skip the lookup or count a skipped store. clearAndRecycle resets the
 * skip count, recycles every cached bitmap and then empties both maps, so bitmaps handed out
 * earlier must not be drawn afterwards.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public final class ImageCache3 {
    private Map<String, Drawable> drawableCache = new HashMap<String, Drawable>();

    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    /**
     * Incremented only by putDrawableOrSkip when put is false, and reset to zero by
     * clearAndRecycle.
     */
    private int skippedCount = 0;

    private ImageCache3() {
    }

    private static ImageCache3 instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static final ImageCache3 getInstance() {
        if (instance == null) {
            instance = new ImageCache3();
        }
        return instance;
    }

    public final Drawable getDrawable(String key) {
        return drawableCache.get(key);
    }

    /**
     * When yes is false it returns null without touching the map, the same result a caller sees
     * for a missing key.
     */
    public final Drawable getDrawableIf(String key, boolean yes) {
        if (yes) {
            return drawableCache.get(key);
        } else {
            return null;
        }
    }

    public final void putDrawable(String key, Drawable drawable) {
        drawableCache.put(key, drawable);
    }

    public final void putDrawableOrSkip(String key, Drawable drawable, boolean put) {
        if (put) {
            putDrawable(key, drawable);
        } else {
            skippedCount++;
        }
    }

    public final Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }

    public final void putBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    public void clearAndRecycle() {
        skippedCount = 0;
        // Bitmaps are recycled while still reachable through their keys; only then is the map
        // cleared.
        for (String x : bitmapCache.keySet()) {
            Bitmap bmp = bitmapCache.get(x);
            bmp.recycle();
        }
        bitmapCache.clear();
        drawableCache.clear();
    }
}
