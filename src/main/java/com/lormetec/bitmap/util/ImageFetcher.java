/*
 * Loads pictures for image views on a pool of three worker threads and posts each result back to
 * the main thread. loadImage records the address each view wants. For plain views it answers at
 * once from the memory cache. Otherwise it shows the loading picture and queues a job. The job
 * waits out any pause, fetches the file and decodes it scaled toward imageSize; for a GifView
 * holding GIF data it also builds a Movie. addImageCache must run first, or web addresses cannot
 * be fetched and there are no memory hits.
 */
package com.lormetec.bitmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.lormetec.bitmap.view.GifView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures by address in image views: a local file is read as it is, a web address is
 * downloaded once into the cache folder. Work runs off the main thread; a view shows the loading
 * picture until its own picture is there, and an animated GIF plays in a {@link GifView}.
 */
public class ImageFetcher {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newFixedThreadPool(3);
    private final Object pauseLock = new Object();
    /** The address each view shows last; a late answer for an older address is dropped. */
    private final java.util.Map<ImageView, String> wanted = new java.util.WeakHashMap<ImageView, String>();
    private int imageSize;
    private int loadingImage;
    private ImageCache cache;
    private boolean paused;
    /**
     * Volatile because worker threads read it while other threads set it.
     */
    private volatile boolean exitTasksEarly;

    public ImageFetcher(Context context, int imageSize) {
        this.context = context.getApplicationContext();
        this.imageSize = imageSize;
    }

    public void setImageSize(int size) {
        imageSize = size;
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
        cache = new ImageCache(params);
    }

    /** While set, loads still waiting are dropped instead of shown. */
    public void setExitTasksEarly(boolean exit) {
        exitTasksEarly = exit;
        // Lifting the pause lets waiting jobs wake up, see the exit flag and stop.
        setPauseWork(false);
    }

    /** Holds loads back, e.g. while a grid is flung, until called with false. */
    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            paused = pause;
            if (!pause) {
                pauseLock.notifyAll();
            }
        }
    }

    public void clearMemCache() {
        if (cache != null) {
            cache.clearMemory();
        }
    }

    public void closeCache() {
        clearMemCache();
        // shutdownNow interrupts running jobs, so a job waiting out a pause stops waiting.
        workers.shutdownNow();
    }

    /** The file holding the picture: the local file itself, or the downloaded copy; null when there is none. */
    public String getLocalPathFromDiskCache(String url) {
        File f = fileOf(url);
        return f != null && f.isFile() ? f.getPath() : null;
    }

    public void loadImage(final String url, final ImageView view) {
        if (url == null || view == null) {
            return;
        }
        wanted.put(view, url);
        Bitmap held = cache == null ? null : cache.get(url);
        // A GifView skips the memory hit, because only the worker can tell whether the file is a
        // GIF and build its Movie.
        if (held != null && !(view instanceof GifView)) {
            view.setImageBitmap(held);
            return;
        }
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                waitWhilePaused();
                if (exitTasksEarly) {
                    return;
                }
                final File file = fetch(url);
                final Bitmap bitmap = file == null ? null : decode(file.getPath());
                final Movie movie = file != null && view instanceof GifView && isGif(file) ? Movie.decodeFile(file.getPath()) : null;
                if (cache != null) {
                    // ImageCache.put ignores a null bitmap, so a failed load is not remembered and
                    // is tried again next time.
                    cache.put(url, bitmap);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the view has been bound to another address in the meantime, as
                        // happens to a recycled grid cell, this answer is stale and is dropped.
                        if (exitTasksEarly || !url.equals(wanted.get(view))) {
                            return;
                        }
                        if (movie != null) {
                            ((GifView) view).setMovie(movie);
                        } else if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            // Early exit also ends the wait, so closing a screen does not leave jobs blocked.
            while (paused && !exitTasksEarly) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private File fileOf(String url) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Any address without an http or https scheme is taken as a local file path.
            return new File(url);
        }
        // With no cache there is nowhere to download to, so a web address gives null and the view
        // keeps the loading picture.
        return cache == null ? null : cache.fileFor(url);
    }

    /** The picture's file, downloading it first when it is a web address not yet kept. */
    File fetch(String url) {
        File file = fileOf(url);
        if (file == null || file.isFile()) {
            return file;
        }
        // The temporary name carries the worker's thread id, so two workers fetching the same
        // address never write to one file. Only a complete download is renamed into place, so the
        // isFile check above never sees a partial one.
        File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return part.renameTo(file) ? file : null;
        } catch (IOException e) {
            part.delete();
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(path, o);
        } catch (RuntimeException e) {
            // a damaged file shows as the loading picture
            return null;
        }
        int sample = 1;
        // The loop doubles the sample while another halving would still leave either side at least
        // imageSize. For example, with a 450 by 300 picture and imageSize 100: 225 gives 2, 112
        // gives 4, then 56 and 37 both fall short, so the sample stays 4 and the result is about
        // 112 by 75. An imageSize of zero or less decodes at full size.
        while (imageSize > 0 && (o.outWidth / (sample * 2) >= imageSize || o.outHeight / (sample * 2) >= imageSize)) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    private static boolean isGif(File file) {
        byte[] head = new byte[3];
        try (InputStream in = new java.io.FileInputStream(file)) {
            // GIF files begin with the bytes G, I, F; a file shorter than three bytes is never
            // taken as a GIF.
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        }
    }
}
