package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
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
    private String cacheDirectory;
    private ExecutorService executor;

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public void setCacheDirectory(String cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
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
        File file = new File(cacheDirectory, Integer.toHexString(url.hashCode()));
        try {
            if (!file.isFile()) {
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
        } catch (Exception e) {
            file.delete();
            return null;
        }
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
