/*
 * Callback through which CameraController hands over a captured bitmap, which may be null.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback3 {

	public void onBitmapReady(Bitmap bitmap);

}
