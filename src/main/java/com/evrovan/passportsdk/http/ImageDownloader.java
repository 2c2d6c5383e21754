package com.evrovan.passportsdk.http;

import android.graphics.Bitmap;

import com.evrovan.passportsdk.network.BitmapLoadCallback;
import com.evrovan.passportsdk.network.BitmapLoadTask;

/**
 * Downloads one image in the background and hands it to its listener on the main thread.
 */
public class ImageDownloader {

    private final String url;
    private final ImageDownloaderListener listener;

    public ImageDownloader(String url, ImageDownloaderListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** The argument is not used. */
    public void execute(int unused) {
        new BitmapLoadTask(url, new BitmapLoadCallback() {
            @Override
            public void onLoaded(Object obj) {
                listener.onImageDownloaded((Bitmap) obj);
            }

            @Override
            public void onLoadFailed() {
                listener.onImageDownloaded(null);
            }
        }, url).execute();
    }
}
