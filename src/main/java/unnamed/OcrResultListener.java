/*
 * Passes OCR events to the result activity. Final text goes to postResult and empty results are
 * counted, partial-result events reload the result file unless the activity is busy, and status
 * changes post code 13 to the UI handler, which shows the cancel and retry state.
 */
package unnamed;

import com.evrovan.ocrplugin.OCRResultActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class OcrResultListener implements OcrEventListener {
    final OCRResultActivity activity;

    public OcrResultListener(OCRResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long fileLength, long uploadIndex) {
        // do nothing
    }

    @Override
    public void onResult(String text) {
        OCRResultActivity.postResult(activity, text);
        // Null, empty and a lone newline all count as an empty result; the text is posted first in
        // every case.
        if (text == null || (text.isEmpty() || text.equals("\n"))) {
            StatisticsData.getInstance(activity.getApplicationContext()).ocrEmptyResultCount++;
        }
    }

    @Override
    public void onPartialResult(String text) {
        OCRResultActivity.logMessage(activity, "===========onCroppedImage========");
        if (!OCRResultActivity.isBusy(activity)) {
            OCRResultActivity.loadResultFile(activity);
        }
    }

    @Override
    public void onStatusChanged(int errCode) {
        OCRResultActivity.getUiHandler(activity).removeMessages(13);
        OCRResultActivity.getUiHandler(activity).sendEmptyMessage(13);
        OCRResultActivity.logMessage(activity, "===========onUploadError==========code=" + errCode);
    }
}
