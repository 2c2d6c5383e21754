/*
 * Loads icons whose key is a file path, first from a soft-reference map and then by decoding the
 * file scaled toward appIconSize; it never downloads. loadIcon queues work on a lazily made
 * two-thread pool, each task runs dispatchLoad, and dispatchLoad posts one notifier to the
 * handler, so callbacks run on the thread that built this cache.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 从内存缓存、本地文件缓存读取图标的类
 */
public class ExpressionBitmapCache {

	/**
	 * Decode target: 90 times the density factor, truncated by the cast.
	 */
	public static final int appIconSize = (int) ((float)(90) * Environment.FRACTION_BASE_DENSITY);

	private final String tag = "ExpressionGridIconSyncLoader";

	private final boolean debugEnabled = false;

	final Handler handler = new Handler();

	private ExecutorService executor = null;

	private Map<String, SoftReference<Bitmap>> bitmapCache;
	
	public ExpressionBitmapCache() {
		bitmapCache = Collections
				.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	}

	/**
	 * 单个读取图标的方法
	 * 
	 * @param position
	 * 			  图标索引
	 * @param key
	 * 			  图标文件路径，同时作为缓存中的key使用
	 * @param callback
	 * 			  图标读取后的操作回调
	 */
	public void loadIcon(Integer position, String key, BitmapCallback callback) {
		try {
			// The pool is created on first use and again after shutdown sets it to null, so
			// loading can resume after a shutdown; any submit failure is swallowed and that
			// position gets no callback.
			if (executor == null) {
				executor = Executors.newFixedThreadPool(2);
			}
			if (!executor.isShutdown()) {
				executor.submit(new AppIconLoadTask(this, key, position,
						callback));
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 实际执行读取图标的方法
	 * 
	 * @param key
	 *            图标文件路径
	 * @param position
	 *            图标索引
	 * @param callback
	 *            图标读取后的操作回调
	 */
	void dispatchLoad(String key, Integer position, BitmapCallback callback) {
		Bitmap bitmap = null;
		bitmap = getCachedBitmap(key);
		if (bitmap != null) {
			log("icon in the memory!!");
			handler.post(new AppIconMemoryNotifier(this, callback, position,
					bitmap));
		} else {
			log("app icon require size:" + appIconSize);
			
			bitmap = loadBitmapFromFile( key);
			if (bitmap != null) {
				log("icon in the file system!!");
				// File hits are cached so the next request for the same path is served from
				// memory.
				bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
				handler.post(new AppIconFileNotifier(this, callback, position,
						bitmap));
			} else {			
				handler.post(new AppIconMissNotifier(this, callback, position));	
			}
		}
	}

	public Bitmap getCachedBitmap(String mKey) {
		Bitmap bitmap = null;
		// No explicit lock: a single get on the synchronized map is atomic. Returns null for an
		// unknown key or a reference the collector cleared.
		SoftReference<Bitmap> ref = bitmapCache.get(mKey);
		if (ref != null) {
			bitmap = ref.get();
			if (bitmap == null) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	
	public static Bitmap loadBitmapFromFile(String mKey) {

		File file = new File(mKey);
		if (file.exists()) {
			return BitmapUtils2.decodeFileScaled(file, appIconSize);
		} else {
			return null;
		}
	}
	
	public void shutdown() {
		if (executor != null) {
			// shutdownNow interrupts running loads and drops queued ones; dropped tasks post
			// nothing.
			executor.shutdownNow();
			executor = null;
		}
	}

	public void clearCache() {
		if (bitmapCache != null) {
			// The held lock keeps worker puts out while each bitmap is recycled; callers must no
			// longer draw recycled bitmaps.
			synchronized (bitmapCache) {
				Iterator<String> it = bitmapCache.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					SoftReference<Bitmap> sr = bitmapCache.get(key);
					if (sr != null) {
						Bitmap bitmap = sr.get();
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
						sr.clear();
					}
					it.remove();
					bitmapCache.remove(key);
				}
				bitmapCache.clear();
			}
		}
	}

	private void log(String message) {
    }
}
