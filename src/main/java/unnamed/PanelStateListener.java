/*
 * Shows or hides the camera screen's top and bottom bars. onFlagOne shows both bars and, when its
 * flag is false, posts code 22 after 500 ms to let the crop view correct its rectangle.
 * onFlagThree hides both bars and marks a selection; when its flag is false it cancels that
 * pending 22 and turns correction off.
 */
package unnamed;

import com.evrovan.ocrplugin.CameraActivity;

public class PanelStateListener implements ToggleListener {
    final CameraActivity activity;

    public PanelStateListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlagOne(boolean flag1) {
        CameraActivity.getBottomViewGroup(activity).show();
        CameraActivity.getTopViewGroup(activity).show();
        if (flag1) {
            return;
        }
        CameraActivity.getHandler(activity).sendEmptyMessageDelayed(22, 500L);
    }

    @Override
    public void onFlagTwo(boolean flag1) {
        // do nothing now
    }

    @Override
    public void onFlagThree(boolean flag1) {
        CameraActivity.getBottomViewGroup(activity).hide();
        CameraActivity.getTopViewGroup(activity).hide();
        CameraActivity.getBottomView(activity).setHaveSelectRectValue(true);
        if (!flag1) {
            CameraActivity.getCropImageView(activity).setAllowCorrectRect(false);
            CameraActivity.getHandler(activity).removeMessages(22);
        }
        // Only a showing tip is dismissed, together with its pending timed code 15.
        if (CameraActivity.getTipWindow(activity) == null) {
            return;
        }
        if (!CameraActivity.getTipWindow(activity).isShowing()) {
            return;
        }
        CameraActivity.getTipWindow(activity).dismiss();
        CameraActivity.getHandler(activity).removeMessages(15);
    }
}
