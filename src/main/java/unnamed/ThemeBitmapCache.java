/*
 * Keeps decoded bitmaps in a map of soft references, so the garbage collector can reclaim them
 * under memory pressure. loadBitmapFile decodes a file scaled to half of Environment.FRACTION_BASE
 * and stores the result; getCachedBitmap later returns it while it is live and not recycled;
 * clearCache recycles every live entry and empties the map.
 */
package unnamed;

import android.graphics.Bitmap;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ThemeBitmapCache {
	private static final int targetSize = Environment.FRACTION_BASE / 2;
	private final String cacheTag = "ThemeBitmapCache";
	private final boolean logEnabled = false;
	private HashMap<String, SoftReference<Bitmap>> bitmapRefs = new HashMap();

	public Bitmap getCachedBitmap(String key) {
		Bitmap bitmap = null;
		if ((this.bitmapRefs.size() > 0)
				&& (this.bitmapRefs.containsKey(key))) {
			SoftReference<Bitmap> ref = this.bitmapRefs.get(key);
			bitmap = (Bitmap) ref.get();
			// A soft reference can still hold a bitmap that was recycled elsewhere; such an entry
			// counts as a miss and yields null.
			if ((bitmap != null) && (bitmap.isRecycled()))
				bitmap = null;
		}

		return bitmap;
	}

	public Bitmap loadBitmapFile(String path, String key) {
		Bitmap bitmap = null;

		File file = new File(path);
		if (file.exists()) {
			bitmap = BitmapUtils2.decodeFileScaled(file, targetSize);

			// Only a usable bitmap is stored, so a failed decode leaves any earlier entry for this
			// key in place.
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				this.bitmapRefs.put(key, new SoftReference<Bitmap>(bitmap));
			}

		}

		return bitmap;
	}

	public static String toCacheKey(String url) {
		String cacheKey = "";
		if (url != null) {
			cacheKey = cacheKey + url.replace('.', '_').replace('/', '_')
					.replace(':', '_');
		}
		return cacheKey;
	}

	public void clearCache() {
		try {
			for (String key : this.bitmapRefs.keySet()) {
				SoftReference<Bitmap> ref = (SoftReference<Bitmap>) this.bitmapRefs
						.get(key);
				if (ref != null) {
					Bitmap bitmap = (Bitmap) ref.get();
					if ((bitmap != null) && (!bitmap.isRecycled())) {
						logDebug("recycle " + key);
						bitmap.recycle();
					}
					ref.clear();
				}
			}
			this.bitmapRefs.clear();
		} catch (Exception e) {
		}
	}

	private void logDebug(String msg) {
	}
}
