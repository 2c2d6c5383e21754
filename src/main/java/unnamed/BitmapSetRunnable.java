/*
 * Wraps one call to ImageViewTouchBase.setRotateBitmap, with its bitmap and centering flag fixed
 * at construction, so the call can be queued as a Runnable and run later.
 */
package unnamed;

import com.sohu.inputmethod.wallpaper.ImageViewTouchBase;

public class BitmapSetRunnable implements Runnable {
	final ImageViewTouchBase base;
	final RotateBitmap rotateBitmap;
	final boolean center;

	public BitmapSetRunnable(ImageViewTouchBase base,
			RotateBitmap rotateBitmap, boolean center) {
		this.base = base;
		this.rotateBitmap = rotateBitmap;
		this.center = center;
	}

	@Override
	public void run() {
		base.setRotateBitmap(rotateBitmap, center);
	}
	
}
