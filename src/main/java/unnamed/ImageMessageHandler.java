/*
 * Applies work posted to the user-center panel on the thread whose looper this handler was created
 * on. Code 1 sets the avatar, code 2 sets a loaded bitmap on the given image view, and code 3
 * refreshes the panel's texts or views.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.hotdict.HotdictImageView;

class ImageMessageHandler extends Handler {
    final UserCenterPanel panel;

    ImageMessageHandler(final UserCenterPanel owner) {
        super();
        panel = owner;
    }

    @Override
    public void handleMessage(final Message msg1) {
        switch (msg1.what) {
            case 1: {
                final Bitmap image = (Bitmap) msg1.obj;
                // Recycled bitmaps are skipped, because drawing one would throw.
                if (panel.avatarImage != null && image != null && !image.isRecycled()) {
                    panel.avatarImage.setImageDrawable(new BitmapDrawable(image));
                }
            }
            break;
            case 3: {
                try {
                    // Three arg1 values force a refresh of every view, and any other value only
                    // updates the signed-in texts. Exceptions thrown here are swallowed.
                    if (msg1.arg1 == 78 || msg1.arg1 == 84 || msg1.arg1 == 83) {
                        panel.updateAllViews();
                    } else {
                        panel.showLoggedInTexts();
                    }
                } catch (Exception ex) {
                }
            }
            break;
            case 2: {
                final Bitmap bitmap = (Bitmap) msg1.getData().getParcelable("KEY_SET_IMG");
                final HotdictImageView imgView = (HotdictImageView) msg1.obj;
                if (imgView != null && bitmap != null) {
                    imgView.setImageDrawable(new BitmapDrawable(bitmap));
                }
            }
            break;
        }
    }
}
