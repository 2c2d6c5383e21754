/*
 * Handles toolbar clicks on the camera screen: item 1 counts a close and finishes the activity,
 * item 3 sets the camera flash to match the top view's flash toggle, and other positions do
 * nothing.
 */
package unnamed;

import com.evrovan.ocrplugin.CameraActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class ToolbarListener implements ToolbarClickListener2 {
    final CameraActivity activity;

    public ToolbarListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToolbarItemClick(int position) {
        CameraActivity.triggerLog(activity, "===========onClick====index=" + position);
        switch (position) {
            case 1:
                StatisticsData.getInstance(activity.getApplicationContext()).ocrCloseCount++;
                activity.finish();
                break;
            case 3:
                // The flash is switched off when the top view is null as well as when its toggle
                // is off; only turning it on is counted.
                if (CameraActivity.getTopView(activity) != null && CameraActivity.getTopView(activity).isFlashOpen()) {
                    StatisticsData.getInstance(activity.getApplicationContext()).ocrFlashOnCount++;
                    CameraController.getInstance().setFlash(true);
                } else {
                    CameraController.getInstance().setFlash(false);
                }
                break;
            default:
                break;
        }
    }
}
