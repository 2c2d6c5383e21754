package unnamed;

import android.graphics.Bitmap;

/** Told when a picture of a row (parent index) and column (index) is ready or cleared. */
public interface ImageCallback {

    void onImageLoaded(Integer parentIndex, Integer index, Bitmap image);

    void onImageCleared(Integer parentIndex);
}
