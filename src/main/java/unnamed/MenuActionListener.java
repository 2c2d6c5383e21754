/*
 * Maps the camera screen's menu positions to actions. Item 0 opens the system image picker, 1
 * takes a picture, 3 rotates on a worker thread, and 2, 5, 6 and 7 post handler codes 23, 17, 16
 * and 18. Item 4 commits the crop and either opens the result screen or leaves the result to
 * OcrManager. Branches also bump statistics counters, items 0, 1 and 7 dismiss a showing tip, and
 * setFinishOnLeave(false) is cleared before the branches that can start another activity.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;

import com.evrovan.ocrplugin.CameraActivity;
import com.evrovan.ocrplugin.OCRResultActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class MenuActionListener implements ActionMenuListener {
    final CameraActivity activity;

    public MenuActionListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(int position) {
        switch (position) {
            case 0:
                CameraActivity.setFinishOnLeave(activity, false);
                try {
                    // Picks from external image content of any image type; the result comes back
                    // with request code 100.
                    Intent i = new Intent(Intent.ACTION_PICK, null);
                    i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // The picker starts only if some activity can resolve the intent; if none can,
                    // nothing opens but the counter below still increases.
                    if (ImageUtils3.canResolveIntent(activity.getApplicationContext(), i, null)) {
                        activity.startActivityForResult(i, 100);
                    }
                } catch (Exception ignored) {
                } finally {
                    // The finally block dismisses the tip whether the picker started, was skipped,
                    // or threw.
                    if (CameraActivity.getTipWindow(activity) != null) {
                        if (CameraActivity.getTipWindow(activity).isShowing()) {
                            CameraActivity.getTipWindow(activity).dismiss();
                        }
                    }
                }
                StatisticsData.getInstance(activity.getApplicationContext()).ocrPickPhotoCount++;
                break;
            case 1:
                if (CameraActivity.getTipWindow(activity) != null) {
                    if (CameraActivity.getTipWindow(activity).isShowing()) {
                        CameraActivity.getTipWindow(activity).dismiss();
                    }
                }
                // previewStarted guards the capture: a second tap before menu item 7 clears it
                // does not call takePicture again.
                if (!CameraActivity.getPreviewStarted(activity)) {
                    CameraActivity.setPreviewStarted(activity, true);
                    CameraController.getInstance().takePicture();
                    StatisticsData.getInstance(activity.getApplicationContext()).ocrCaptureCount++;
                }
                break;
            case 2:
                CameraActivity.getHandler(activity).sendEmptyMessage(23);
                StatisticsData.getInstance(activity.getApplicationContext()).ocrResetCropCount++;
                break;
            case 3:
                // Rotating a full bitmap runs on a new thread; the task posts code 11 back to the
                // handler when it is done.
                new Thread(new ImageRotateTask(this)).start();
                StatisticsData.getInstance(activity.getApplicationContext()).ocrRotateCount++;
                break;
            case 4:
                CameraActivity.setFinishOnLeave(activity, false);
                // In deferred mode OcrManager receives this activity before commitCrop, and no
                // result activity is started here.
                if (SettingManager.getInstance(activity.getApplicationContext()).isOcrResultDeferred()) {
                    if (CameraActivity.getCropImageView(activity) != null) {
                        OcrManager.getInstance(activity.getApplicationContext()).setCameraActivity(activity);
                        CameraActivity.getCropImageView(activity).commitCrop();
                    }
                } else {
                    if (CameraActivity.getCropImageView(activity) != null) {
                        CameraActivity.getCropImageView(activity).commitCrop();
                    }
                    // Without deferral, the result screen starts right after the crop is
                    // committed, with request code 101.
                    Intent intent = new Intent(activity, OCRResultActivity.class);
                    activity.startActivityForResult(intent, 101);
                    StatisticsData.getInstance(activity.getApplicationContext()).ocrShowResultCount++;
                }
                break;
            case 5:
                CameraActivity.getHandler(activity).sendEmptyMessage(17);
                StatisticsData.getInstance(activity.getApplicationContext()).ocrRetakeCount++;
                break;
            case 6:
                CameraActivity.getHandler(activity).sendEmptyMessage(16);
                StatisticsData.getInstance(activity.getApplicationContext()).ocrApplyCropCount++;
                break;
            case 7:
                if (CameraActivity.getTipWindow(activity) != null) {
                    if (CameraActivity.getTipWindow(activity).isShowing()) {
                        CameraActivity.getTipWindow(activity).dismiss();
                        // The timed code 15 is removed along with the dismissal, so it cannot
                        // later close a different tip.
                        CameraActivity.getHandler(activity).removeMessages(15);
                    }
                }
                // Clearing previewStarted allows menu item 1 to capture again before code 18
                // returns to camera mode.
                CameraActivity.setPreviewStarted(activity, false);
                CameraActivity.getHandler(activity).sendEmptyMessage(18);
                StatisticsData.getInstance(activity.getApplicationContext()).ocrBackToCameraCount++;
                break;
            default:
                break;
        }
    }
}
