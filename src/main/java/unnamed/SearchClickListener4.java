/*
 * Handles search on the OCR result screen. When a result is pending, it searches the web for the
 * shown text, sends a request with code 109 tagged with the image file name and search, and
 * increments sb.
 */
package unnamed;

import android.view.View;

import com.evrovan.ocrplugin.OCRResultActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class SearchClickListener4 implements View.OnClickListener {
	final OCRResultActivity activity;

	public SearchClickListener4(OCRResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!OCRResultActivity.isResultPending(activity)) {
			return;
		}
		// Any failure here is swallowed, and the steps after it are skipped without notice.
		try {
			String text = (String) OCRResultActivity.getContentText(activity).getText();
			OCRResultActivity.searchWeb(activity, text);
			String requestParam = "&a=" + OCRResultActivity.getImageFileName(activity) + "&b=" + "search";
			NetRequestSender.getInstance(activity.getApplicationContext()).sendRequest(109, requestParam);
			StatisticsData.getInstance(activity.getApplicationContext()).sb++;
		} catch (Exception e) {
		}
	}
}
