/*
 * Receives icon downloads for a PlatformView. Each loaded bitmap is reported through
 * notifyPackageChanged as text, then set as the icon of the entry that the position maps to, and
 * the view is redrawn. A failed load does nothing, so the entry keeps its earlier icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.sohu.inputmethod.platform.PlatformView;

/**
 * PageListener for PlatformView image download callbacks.
 */
public class PlatformBitmapCallback implements PageListener {
    final PlatformView view;

    public PlatformBitmapCallback(PlatformView platformView) {
        view = platformView;
    }

    @Override
    public void onPageLoaded(String key, Integer position, Bitmap bitmap) {
        PlatformView.notifyPackageChanged(view, (new StringBuilder()).append("position:").append(position)
                .append(" bitmap:").append(bitmap).toString());
        // The icon is set only when the bitmap and both of the view's lists exist.
        if (bitmap != null && PlatformView.getItems(view) != null && PlatformView.getDrawOrder(view) != null) {
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
            // position indexes the draw order, whose value indexes the items. For example, with
            // draw order [2, 0, 1], position 0 updates item 2.
            PlatformEntry entry = (PlatformEntry) PlatformView.getItems(view).get(
                PlatformView.getDrawOrder(view).get(position));
            entry.setIcon(drawable);
            view.invalidate();
        }
    }

    @Override
    public void onPageFailed(Integer position) {
        // empty
    }
}
