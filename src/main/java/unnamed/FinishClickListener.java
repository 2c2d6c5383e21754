/*
 * Finishes the OCR result screen with RESULT_OK. OcrManager is reset first so a later session
 * starts without a queued task, saved path or old text.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.evrovan.ocrplugin.OCRResultActivity;

public class FinishClickListener implements View.OnClickListener {
	final OCRResultActivity activity;

	public FinishClickListener(OCRResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		OcrManager.getInstance(activity.getApplicationContext()).resetAll();
		this.activity.finish();
	}
}
