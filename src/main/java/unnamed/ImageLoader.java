package unnamed;

import android.graphics.Bitmap;

/**
 * The picture loader of lists and banners: the memory, file and network cache of
 * {@link ImageSyncLoader}, read back by cache name, with an optional height that pictures read
 * back are scaled to.
 */
public class ImageLoader extends ImageSyncLoader {

    private int imageHeight;

    public void setDirectory(String dir) {
        setCacheDir(dir);
    }

    public void setImageHeight(int height) {
        imageHeight = height;
    }

    public void load(int position, String url, String cacheName, PageListener listener) {
        loadImage(Integer.valueOf(position), url, cacheName, listener);
    }

    /** The cached picture (memory first, then file), or null when neither holds it. */
    public Bitmap getBitmap(String cacheName) {
        if (cacheName == null) {
            return null;
        }
        Bitmap bitmap = getMemoryBitmap(cacheName);
        if (bitmap == null) {
            bitmap = getFileBitmap(cacheName);
        }
        if (bitmap != null && imageHeight > 0 && bitmap.getHeight() != imageHeight) {
            int width = Math.max(1, bitmap.getWidth() * imageHeight / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, width, imageHeight, true);
        }
        return bitmap;
    }
}
