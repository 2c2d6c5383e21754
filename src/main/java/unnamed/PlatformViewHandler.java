/*
 * Runs PlatformView actions by message code on the handler's Looper thread. 7 clicks an item, 4
 * sets the person center icon, 1 toggles edit mode, 5 and 6 dim and undim, and 3 disables type
 * ten. Other codes are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.platform.PlatformView;

/**
 * Handler for PlatformView messages.
 */
public class PlatformViewHandler extends Handler {
    final PlatformView view;

    public PlatformViewHandler(PlatformView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 7:
                // arg1 carries the item index. After the click, selection, long-click effect and
                // press scale are reset, and the view is redrawn.
                int selectedIndex = message.arg1;
                PlatformView.clickItem(view, selectedIndex);
                PlatformView.setSelectedItem(view, -1);
                PlatformView.setLongClickEffect(view, false);
                PlatformView.setPressScaleStep(view, 0);
                view.invalidateView();
                break;
            case 4:
                if (message.obj != null) {
                    Bitmap icon = (Bitmap) message.obj;
                    // The corner radius is 3 times the density. For example, density 2 gives a
                    // radius of 6.
                    icon = BitmapUtils2.toRoundedCorners(icon, 3.0f * PlatformView.getDensity(view), true);
                    PlatformEntries.PERSON_CENTER.setIcon(new BitmapDrawable(icon));
                    view.invalidate();
                }
                break;
            case 1:
                int parentTop = message.arg1;
                PlatformView.performToggleEditMode(view, parentTop);
                break;
            case 5:
                // Later queued 5 messages are dropped so that a burst of requests dims only once.
                // Case 6 does the same for undim.
                removeMessages(5);
                view.dimView();
                break;
            case 6:
                removeMessages(6);
                view.undimView();
                break;
            case 3:
                int val = message.arg1;
                // Only a positive arg1 is passed on. Zero or a negative value does nothing.
                if (val > 0) {
                    PlatformView.performDisableTypeTen(view, val);
                }
                break;
        }
    }
}
