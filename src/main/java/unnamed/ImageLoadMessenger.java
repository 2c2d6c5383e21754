/*
 * Forwards each loaded bitmap and its target image view to the panel's message handler as message
 * code 2, so that handler's thread updates the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.sohu.inputmethod.settings.hotdict.HotdictImageView;

public class ImageLoadMessenger implements ImageLoadListener {
    final UserCenterPanel panel;

    public ImageLoadMessenger(final UserCenterPanel owner) {
        super();
        panel = owner;
    }

    @Override
    public void onImageLoaded(final HotdictImageView imgView, final Bitmap bitmap) {
        // The bitmap travels in the message data under KEY_SET_IMG, which ImageMessageHandler
        // reads back.
        final Message msg = panel.messageHandler.obtainMessage();
        msg.what = 2;
        msg.obj = imgView;
        msg.getData().putParcelable("KEY_SET_IMG", bitmap);
        panel.messageHandler.sendMessage(msg);
    }
}
