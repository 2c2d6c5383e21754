/*
 * A task queued by ImageCache2.loadBitmapAsync that loads one bitmap on a pool thread. It stores a
 * successful result in the owner's caches and then reports the result, even when it is null, to
 * the listener.
 */
package unnamed;

import android.graphics.Bitmap;

import com.sohu.inputmethod.settings.hotdict.HotdictImageView;

import java.lang.ref.SoftReference;

class ImageLoadTask implements Runnable {
	final HotdictImageView view;
	final String key;
	final ImageLoadListener listener;
	final ImageCache2 owner;
	
	ImageLoadTask(ImageCache2 owner, HotdictImageView view, String key, ImageLoadListener listener) {
		this.owner = owner;
		this.view = view;
		this.key = key;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		int density = view.getDensity();
		Bitmap bitmap = null;
		// A density of 0 means the view requests none, so the loader overload without a density
		// argument is used.
		if(density == 0) {
			bitmap = BitmapLoader.getBitmap(owner.cachePath, key);
		} else {
			bitmap = BitmapLoader.getBitmap(owner.cachePath, key, density);
		}
		if(bitmap != null && owner.cache != null && owner.cachedImages != null) {
			owner.cache.put(key, new SoftReference<Bitmap>(bitmap));
			owner.cachedImages.add(key);
		}
		if(listener != null) {
			// This runs on the executor thread, not the UI thread.
			listener.onImageLoaded(view, bitmap);
		}
	}
}
