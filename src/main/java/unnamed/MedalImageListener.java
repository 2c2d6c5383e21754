/*
 * Puts the target view in the message's object and the bitmap under "KEY_SET_IMG" in its data
 * bundle. The activity's handler then gets both the view and its picture in one message.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.sohu.inputmethod.account.PersonCenterHomeActivity;
import com.sohu.inputmethod.settings.hotdict.HotdictImageView;

/** Hands a medal picture loaded off the main thread to the person center's handler (message 3). */
public class MedalImageListener implements ImageLoadListener {

    final PersonCenterHomeActivity activity;

    public MedalImageListener(PersonCenterHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(HotdictImageView view, Bitmap bitmap) {
        // The message is obtained from the same handler it is sent to, so that handler is its
        // target.
        Message msg = PersonCenterHomeActivity.getMessageHandler(activity).obtainMessage();
        msg.what = 3;
        msg.obj = view;
        msg.getData().putParcelable("KEY_SET_IMG", bitmap);
        PersonCenterHomeActivity.getMessageHandler(activity).sendMessage(msg);
    }
}
