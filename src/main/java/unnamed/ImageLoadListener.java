/*
 * Callback receiving a view and its loaded bitmap, possibly null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.sohu.inputmethod.settings.hotdict.HotdictImageView;

public interface ImageLoadListener {
	void onImageLoaded(HotdictImageView view, Bitmap bitmap);
}
