/*
 * Runs on the handler's thread to give the callback a bitmap that ExpressionBitmapCache decoded
 * from its file after a memory miss and then cached.
 */
package unnamed;

import android.graphics.Bitmap;

class AppIconFileNotifier implements Runnable {

	final ExpressionBitmapCache owner;
	final Integer position;
	final BitmapCallback callback;
	final Bitmap bitmap;

	AppIconFileNotifier(ExpressionBitmapCache owner, BitmapCallback callback,
			Integer position, Bitmap bitmap) {
		this.owner = owner;
		this.callback = callback;
		this.position = position;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		callback.onBitmapLoaded(position, bitmap);
	}

}
