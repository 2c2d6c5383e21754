/*
 * Any touch on the popup content stops the background load and dismisses the popup. If cacheKey is
 * not yet among the cache's loaded keys, the soft-referenced bitmap is recycled and removed from
 * the cache. Returning false leaves the event unconsumed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.SoftReference;

class BigImageTouchListener implements View.OnTouchListener {
	final BigImagePopup window;

	BigImageTouchListener(BigImagePopup window) {
		this.window = window;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		this.window.stopLoading();
		this.window.popupWindow.dismiss();
		// 图片没有加载完成时,回收图片并移除缓存中的SoftReference
		if (!this.window.imageCache.getLoadedKeys().contains(this.window.cacheKey)) {
			SoftReference ref = (SoftReference) this.window.imageCache.getBitmapCache().get(this.window.cacheKey);
			if (ref != null) {
				Bitmap bmp = (Bitmap) ref.get();
				if (bmp != null) {
					bmp.recycle();
				}
				this.window.imageCache.getBitmapCache().remove(this.window.cacheKey);
				// The entry is removed from the map before the reference is cleared, so no later
				// lookup finds a recycled bitmap.
				ref.clear();
			}
		}
		return false;
	}
}
