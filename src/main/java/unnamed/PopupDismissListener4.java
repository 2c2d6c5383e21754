/*
 * When the popup closes, stops and then releases the screen's preview container if one exists.
 */
package unnamed;

import android.widget.PopupWindow;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

public class PopupDismissListener4 implements PopupWindow.OnDismissListener {

    final MyCenterExpressionActivity activity;

    public PopupDismissListener4(MyCenterExpressionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Stop runs before release; nothing happens when no preview container was created.
        if (MyCenterExpressionActivity.getPreviewContainer(activity) != null) {
            MyCenterExpressionActivity.getPreviewContainer(activity).stopPreview();
            MyCenterExpressionActivity.getPreviewContainer(activity).releasePreview();
        }
    }
}
