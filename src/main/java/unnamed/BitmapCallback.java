/*
 * Receives ExpressionBitmapCache results by position: a bitmap, or a miss notice.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {

	public void onBitmapLoaded(Integer position, Bitmap bitmap);

	public void onBitmapRequested(Integer position);
}
