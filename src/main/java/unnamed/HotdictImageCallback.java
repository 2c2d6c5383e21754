/*
 * Forwards a loaded image to the activity's handler as a what-3 message carrying the target view
 * and the bitmap under "KEY_SET_IMG", so PersonCenterHandler sets it on the handler's thread
 * rather than the loader's.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.sohu.inputmethod.account.PersonCenterShowActivity;
import com.sohu.inputmethod.settings.hotdict.HotdictImageView;

public class HotdictImageCallback implements ImageLoadListener {
	final PersonCenterShowActivity activity;
	
	public HotdictImageCallback(PersonCenterShowActivity activity){
		this.activity = activity;
	}
	@Override
	public void onImageLoaded(HotdictImageView v, Bitmap bitmap) {
        Message msg = PersonCenterShowActivity.getHandler(activity).obtainMessage();
        msg.what = 3;
        msg.obj = v;
        msg.getData().putParcelable("KEY_SET_IMG", bitmap);
        PersonCenterShowActivity.getHandler(activity).sendMessage(msg);
	}
}
