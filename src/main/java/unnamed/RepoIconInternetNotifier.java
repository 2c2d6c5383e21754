package unnamed;

import android.graphics.Bitmap;

/**
 * Posted after an icon was downloaded (and cached); the callback is the same as for a memory hit.
 */
class RepoIconInternetNotifier implements Runnable {

    final BitmapCache owner;
    final ImageCallback listener;
    final Integer column;
    final Integer row;
    final Bitmap bitmap;

    RepoIconInternetNotifier(BitmapCache owner, ImageCallback listener, Integer column, Integer row, Bitmap bitmap) {
        this.owner = owner;
        this.listener = listener;
        this.column = column;
        this.row = row;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        listener.onImageLoaded(column, row, bitmap);
    }
}
