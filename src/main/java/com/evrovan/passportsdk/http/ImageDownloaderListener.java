package com.evrovan.passportsdk.http;

import android.graphics.Bitmap;

/**
 * Receives a downloaded image; null when none could be loaded.
 */
public interface ImageDownloaderListener {

    void onImageDownloaded(Bitmap bitmap);
}
