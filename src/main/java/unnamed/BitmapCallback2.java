package unnamed;

import android.graphics.Bitmap;

/**
 * Receives a bitmap.
 */
public interface BitmapCallback2 {
	/**
	 * This is invoked with the produced bitmap. Implementations decide what to do with it.
	 */
	void onBitmapReady(Bitmap bitmap);
}
