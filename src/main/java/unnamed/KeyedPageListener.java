/*
 * Adds callbacks that report results and failures by string key instead of by page.
 */
package unnamed;

import android.graphics.Bitmap;

public interface KeyedPageListener extends PageListener{

	 public void onKeyLoaded(String key,Bitmap bitmap);
	 public void onKeyFailed(String key);
}
