/*
 * Caches bitmaps at two levels: a synchronized map of soft references in memory, in front of files
 * under cachePath read through BitmapLoader. loadBitmap works on the caller's thread and can
 * download on a miss. loadBitmapAsync queues misses on a fixed pool of three threads running
 * ImageLoadTask, which writes results back into cache and cachedImages. Soft references let the
 * runtime drop bitmaps under memory pressure, and the next lookup then reloads them.
 */
package unnamed;

import android.graphics.Bitmap;

import com.sohu.inputmethod.settings.hotdict.HotdictImageView;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCache2 {
	Map<String, SoftReference<Bitmap>> cache;

	private List<Thread> workerThreads;
	private ExecutorService executor = null;
	List<String> cachedImages;
	String cachePath;

	public ImageCache2(String cachePath) {
		this.cachePath = cachePath;
		if(this.cachePath == null) {
			this.cachePath = Environment.HOTDICT_CACHED_PATH;
		}
		cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		cachedImages = Collections.synchronizedList(new ArrayList<String>());
		workerThreads = Collections.synchronizedList(new ArrayList<Thread>());
		executor = Executors.newFixedThreadPool(3);
	}

	public Map<String, SoftReference<Bitmap>> getBitmapCache() {
		return this.cache;
	}

	public List<String> getLoadedKeys() {
		return this.cachedImages;
	}

	public Bitmap loadBitmap(String key, boolean loadImageOnline) {
		Bitmap bitmap = null;
		// If the runtime has cleared the soft reference, the key is still present but yields null,
		// so control falls through to a reload that overwrites the entry.
		if (cache.containsKey(key)) {
			SoftReference<Bitmap> reference = cache.get(key);
			bitmap = reference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}

		bitmap = BitmapLoader.decodeCachedBitmap(this.cachePath, key);
		if (bitmap == null && loadImageOnline) {
			bitmap = BitmapLoader.downloadBitmap(this.cachePath, key);
		}
		if (bitmap != null) {
			cache.put(key, new SoftReference<Bitmap>(bitmap));
		}

		return bitmap;
	}

	public Bitmap loadBitmapAsync(HotdictImageView view, ImageLoadListener listener) {
		Bitmap bitmap = null;
		// The view's tag is the cache key, so it must be a String or the cast throws
		// ClassCastException.
		String imageKey = (String) view.getTag();
		if (cache.containsKey(imageKey)) {
			SoftReference<Bitmap> reference = cache.get(imageKey);
			bitmap = reference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}

		// On a miss this returns null at once, and the bitmap arrives later through the listener.
		// After shutdown no task is queued, so the listener is never called.
		if (!executor.isShutdown() && !executor.isTerminated()) {
			ImageLoadTask worker = new ImageLoadTask(this, view, imageKey, listener);
			executor.execute(worker);
		}

		return bitmap;
	}
	
	public void shutdown() {
		if(executor != null) {
			executor.shutdownNow();
		}
	}

	public void interruptWorkers() {
		for (Thread thread : workerThreads) {
			if (thread != null) {
				thread.interrupt();
			}
		}
	}

	public void clearCache() {
		if (cache != null) {
			Set<String> keys = cache.keySet();
			// Collections.synchronizedMap requires the caller to hold the map's lock while
			// iterating its key set.
			synchronized (cache) {
				for (String string : keys) {
					SoftReference<Bitmap> reference = cache.get(string);
					if (reference != null) {
						Bitmap bitmap = reference.get();
						if (bitmap != null && !bitmap.isRecycled()) {
							// Recycling frees the pixel memory now. Clearing the reference
							// afterwards stops the cache from handing out a recycled bitmap.
							bitmap.recycle();
						}
						reference.clear();
					}
				}
			}
			cache.clear();
			cachedImages.clear();
		}
	}
}
