package unnamed;

import android.graphics.Bitmap;

/**
 * Receives the result of a page load. A failure carries only the page id.
 */
public interface PageListener {
    /**
     * Called when a page is loaded.
     */
    public void onPageLoaded(String url,Integer pageId, Bitmap bitmap);

    /**
     * Called when the page cannot be loaded.
     */
    public void onPageFailed(Integer pageId);

}
