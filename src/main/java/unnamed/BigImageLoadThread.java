/*
 * Loads the big image off the UI thread, first from the cache under cacheKey and then by download
 * when the network is available. The outcome is posted to the popup's handler after 500 ms, as
 * message 1 with the bitmap or message 2 when offline.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.sohu.inputmethod.sogou.zui.Environment;

class BigImageLoadThread extends Thread {
	final BigImagePopup window;

	BigImageLoadThread(BigImagePopup window) {
		this.window = window;
	}

	@Override
	public void run() {
		Bitmap bitmap = this.window.imageCache.loadBitmap(this.window.cacheKey, false);
		if (bitmap != null) {
			Message msg = this.window.handler.obtainMessage(1, bitmap);
			this.window.handler.sendMessageDelayed(msg, 500L);
		} else if (Environment.isNetworkAvailable(this.window.context)) {
			// If the download returns null, the handler treats message 1 as a load error.
			bitmap = BitmapLoader.downloadBitmap(Environment.HOTDICT_CACHED_PATH, this.window.cacheKey);
			Message msg = this.window.handler.obtainMessage(1, bitmap);
			this.window.handler.sendMessageDelayed(msg, 500L);
		} else {
			this.window.handler.sendEmptyMessageDelayed(2, 500L);
		}
	}
}
