/*
 * Posted by ExpressionBitmapCache when a bitmap is still held in its soft-reference map; running
 * it on the handler's thread passes that bitmap and its position to the callback.
 */
package unnamed;

import android.graphics.Bitmap;

class AppIconMemoryNotifier implements Runnable {

	final ExpressionBitmapCache owner;
	final Integer position;
	final BitmapCallback callback;
	final Bitmap bitmap;

	AppIconMemoryNotifier(ExpressionBitmapCache owner, BitmapCallback callback,
			Integer position, Bitmap bitmap) {
		this.owner = owner;
		this.callback = callback;
		this.position = position;
		this.bitmap = bitmap;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		callback.onBitmapLoaded(position, bitmap);
	}

}
