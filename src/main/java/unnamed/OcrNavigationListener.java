/*
 * Handles confirm and cancel callbacks: both clear the activity reference OcrManager holds, and
 * confirm also opens the result screen with request code 101 and counts that.
 */
package unnamed;

import android.content.Intent;

import com.evrovan.ocrplugin.CameraActivity;
import com.evrovan.ocrplugin.OCRResultActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class OcrNavigationListener implements ConnectionCallback {
    final CameraActivity activity;

    public OcrNavigationListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        OcrManager.getInstance(activity.getApplicationContext()).setCameraActivity((CameraActivity) null);
        Intent intent = new Intent(activity, OCRResultActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing result activity in the
        // task and delivers the intent to it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 101);
        StatisticsData.getInstance(activity.getApplicationContext()).ocrShowResultCount++;
    }

    @Override
    public void onCancel() {
        OcrManager.getInstance(activity.getApplicationContext()).setCameraActivity((CameraActivity) null);
    }
}
