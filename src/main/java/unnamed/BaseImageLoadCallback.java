package unnamed;

import android.graphics.Bitmap;

/**
 * Told about a picture an expression list asked for, by its list position. Each list listens to
 * the events it needs; the others do nothing.
 */
public interface BaseImageLoadCallback {

    default void onBitmapLoaded(Integer position, Bitmap bitmap) {
    }

    default void onImageLoaded(Integer position, Bitmap bitmap) {
    }

    default void onLoadFailed(Integer position) {
    }

    default void onImageFailed(Integer position) {
    }

    default void onLoadCancelled(Integer position) {
    }
}
