/*
 * Load callback for a theme preview picture. A loaded bitmap goes into the container's preview
 * image; a failed load leaves the view as it is.
 */
package unnamed;

import android.graphics.Bitmap;

import com.sohu.inputmethod.settings.ThemeTabPreviewContainer;

/** Puts a downloaded theme preview into the theme tab's preview window. */
public class PreviewImageLoadCallback implements PageListener {

    final ThemeTabPreviewContainer container;

    public PreviewImageLoadCallback(ThemeTabPreviewContainer container) {
        this.container = container;
    }

    @Override
    public void onPageLoaded(String url, Integer pageId, Bitmap bitmap) {
        // A recycled bitmap cannot be drawn, and the preview image can be gone by the time a late
        // load ends. Either case skips the update.
        if (bitmap != null && !bitmap.isRecycled() && ThemeTabPreviewContainer.previewImageOf(container) != null) {
            ThemeTabPreviewContainer.previewImageOf(container).setImageBitmap(bitmap);
        }
    }

    /** The placeholder stays. */
    @Override
    public void onPageFailed(Integer pageId) {
    }
}
