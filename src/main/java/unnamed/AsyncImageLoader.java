package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches pictures on worker threads (preload count of them at once), keeps each in the cache
 * folder under a name made from its address, and shows it scaled to the image size.
 */
public class AsyncImageLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int imageSize = 80;
    private int preloadCount = 1;
    /** Keeps each picture in the cache folder (ending with '/') under a name made from its address. */
    private final ImageSyncLoader files = new ImageSyncLoader();
    private ExecutorService executor;

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public void setCacheDirectory(String cacheDirectory) {
        files.setCacheDir(cacheDirectory);
    }

    /** Fetches url (or takes it from the cache) and sets it on view unless view was reused meanwhile. */
    public synchronized void load(final ImageView view, final String url) {
        if (url == null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, preloadCount));
        }
        view.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap fetch(String url) {
        String name = Integer.toHexString(url.hashCode());
        Bitmap bitmap = files.getFileBitmap(name);
        if (bitmap == null) {
            bitmap = files.downloadBitmap(url, name);
        }
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
    }

    /** Drops the fetches not yet started. */
    public synchronized void cancelAll() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public void release() {
        cancelAll();
    }
}
