package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cache of the built-in emoji pictures of the emoji panel, read from the assets on a worker thread
 * and handed to the list's callback on the main thread, keyed by list position.
 */
class DeleteButtonController {
    private final EmojiBitmapLoader loader;
    private final HashMap<String, Bitmap> cache = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    DeleteButtonController(Context context) {
        loader = new EmojiBitmapLoader(context);
    }

    /** The cached picture, or null when it has not been loaded yet. */
    synchronized Bitmap getBitmap(String assetPath) {
        return cache.get(assetPath);
    }

    void loadBitmap(final int position, final String assetPath, final BaseImageLoadCallback callback) {
        if (executor == null) {
            return;
        }
        executor.execute(() -> {
            final Bitmap bitmap = loader.loadBitmap(assetPath);
            if (bitmap != null) {
                synchronized (this) {
                    cache.put(assetPath, bitmap);
                }
            }
            mainHandler.post(() -> {
                // The lists listen under either name pair; the others are no-ops.
                if (bitmap != null) {
                    callback.onBitmapLoaded(position, bitmap);
                    callback.onImageLoaded(position, bitmap);
                } else {
                    callback.onLoadFailed(position);
                    callback.onImageFailed(position);
                }
            });
        });
    }

    /** Recycles and drops every cached picture. */
    synchronized void clear() {
        for (Bitmap bitmap : cache.values()) {
            bitmap.recycle();
        }
        cache.clear();
    }

    /** Stops the worker; later loads are ignored. */
    void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
