/*
 * Closes the OCR result screen with RESULT_OK after resetting the shared OcrManager, which cancels
 * any running recognition and clears its stored result.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.evrovan.ocrplugin.OCRResultActivity;

public class ExitClickListener implements View.OnClickListener {
	final OCRResultActivity activity;

	public ExitClickListener(OCRResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		OcrManager.getInstance(activity.getApplicationContext()).resetAll();
		this.activity.finish();
	}
}
