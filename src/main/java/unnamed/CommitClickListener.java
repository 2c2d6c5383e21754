/*
 * Handles the commit button of the OCR result screen. When a result is pending, it hands the shown
 * text back as the activity's result, sends a request with code 109 tagged with the image file
 * name and commit, and increments sc.
 */
package unnamed;

import android.view.View;

import com.evrovan.ocrplugin.OCRResultActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class CommitClickListener implements View.OnClickListener {
	final OCRResultActivity activity;

	public CommitClickListener(OCRResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!OCRResultActivity.isResultPending(activity)) {
			return;
		}
		String text = (String) OCRResultActivity.getContentText(activity).getText();
		OCRResultActivity.returnResultFor(activity, text);
		String requestParam = "&a=" + OCRResultActivity.getImageFileName(activity) + "&b=" + "commit";
		NetRequestSender.getInstance(activity.getApplicationContext()).sendRequest(109, requestParam);
		StatisticsData.getInstance(activity.getApplicationContext()).sc++;
	}
}
