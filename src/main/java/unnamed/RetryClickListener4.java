/*
 * Handles retry on the result screen: it marks the activity busy, asks OcrManager to requeue
 * recognition with the last saved image, then sends message 15 to the activity's UI handler.
 */
package unnamed;

import android.view.View;

import com.evrovan.ocrplugin.OCRResultActivity;

public class RetryClickListener4 implements View.OnClickListener {
	final OCRResultActivity activity;

	public RetryClickListener4(OCRResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OCRResultActivity.setBusy(activity, true);
		OcrManager.getInstance(activity.getApplicationContext()).retry();
		OCRResultActivity.getUiHandler(activity).sendEmptyMessage(15);
	}
}
