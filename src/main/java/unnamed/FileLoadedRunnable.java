/*
 * Delivers a bitmap read from the disk cache to the page listener; ImageSyncLoader posts it to its
 * handler, so onPageLoaded runs on that thread, and a null listener gets nothing.
 */
package unnamed;

import android.graphics.Bitmap;

class FileLoadedRunnable implements Runnable {
	final ImageSyncLoader cache;
	final PageListener listener;
	final String url;
	final Integer position;
	final Bitmap bitmap;
	
	FileLoadedRunnable(ImageSyncLoader cache, PageListener listener, String url, Integer position, Bitmap bitmap) {
		this.cache = cache;
		this.listener = listener;
		this.url = url;
		this.position = position;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		if(this.listener!=null) {
			this.listener.onPageLoaded(url, position, bitmap);
		}
	}
}
