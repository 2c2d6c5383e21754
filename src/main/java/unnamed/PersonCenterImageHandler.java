/*
 * Handles message 1, whose obj is a loaded avatar Bitmap. It crops the bitmap to a circle sized to
 * the entrance view's avatar ImageView and shows the result there. The source bitmap is recycled
 * once the circle is made, so the sender must not use it after sending.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.platform.PlatformPersonCenterEntranceView;

/**
 * Scales a loaded avatar bitmap and shows it in the person center entrance view.
 */
public class PersonCenterImageHandler extends Handler {
    final PlatformPersonCenterEntranceView view;

    public PersonCenterImageHandler(PlatformPersonCenterEntranceView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1: {
                Bitmap bitmap = (Bitmap) message.obj;
                // A null bitmap, a recycled bitmap or a missing avatar view drops the message and
                // draws nothing.
                if (bitmap == null || bitmap.isRecycled() || PlatformPersonCenterEntranceView.getAvatarView(view) == null) {
                    break;
                }
                // The circle size is the smaller of the layout width and height, each reduced by
                // the view's density. For example, width 48 and height 40 at density 2 give 46 and
                // 38, so toCircle gets 38.
                int leftInset = (int) (PlatformPersonCenterEntranceView.getAvatarView(view).getLayoutParams().width
                        - PlatformPersonCenterEntranceView.getDensity(view));
                int topInset = (int) (PlatformPersonCenterEntranceView.getAvatarView(view).getLayoutParams().height
                        - PlatformPersonCenterEntranceView.getDensity(view));
                Bitmap rounded = BitmapUtils2.toCircle(bitmap, leftInset < topInset ? leftInset : topInset);
                // The source is recycled before the visibility check, so a circle that is not
                // shown is simply dropped.
                bitmap.recycle();
                // The avatar view is checked again, and the image is set only while the view is
                // shown.
                if (PlatformPersonCenterEntranceView.getAvatarView(view) != null
                        && PlatformPersonCenterEntranceView.getAvatarView(view).isShown()) {
                    BitmapDrawable drawable = new BitmapDrawable(
                            PlatformPersonCenterEntranceView.getHostContext(view).getResources(), rounded);
                    PlatformPersonCenterEntranceView.getAvatarView(view)
                            .setImageDrawable(DrawableUtils.filterAvatar(drawable));
                }
                break;
            }
        }
    }
}
