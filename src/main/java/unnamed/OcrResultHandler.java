/*
 * Switches the OCR result screen between its states on the handler's thread. Code 10 shows the
 * cropped bitmap, 11 shows the text in msg.obj with search and save actions, 13 shows the result
 * layout with cancel and retry actions, 14 shows a status text with both buttons disabled, and 15
 * shows the status text and hides the rest. Each code first removes its own pending duplicates.
 * The same two buttons serve every state, so each state that enables them also sets their text and
 * click listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.evrovan.ocrplugin.OCRResultActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;

public class OcrResultHandler extends Handler {
    final OCRResultActivity activity;

    /**
     * The implicit no-arg super constructor binds this handler to the Looper of the thread that
     * creates it.
     */
    public OcrResultHandler(OCRResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        OCRResultActivity.logMessage(activity, "===========what=" + message.what);
        String result = null;
        switch (message.what) {
            case 10:
                removeMessages(10);
                // The bitmap may be null, and the log line records whether it is;
                // setImageBitmap(null) clears the image.
                OCRResultActivity.getResultImage(activity).setImageBitmap(OCRResultActivity.getResultBitmap(activity));
                OCRResultActivity.logMessage(activity, "============mCroppedImageBitmap==null="
                        + (OCRResultActivity.getResultBitmap(activity) == null));
                break;
            case 11:
                removeMessages(11);
                OCRResultActivity.setResultPending(activity, true);
                // msg.obj must be a String or null; any other type throws ClassCastException here.
                result = (String) message.obj;
                OCRResultActivity.getStatusText(activity).setVisibility(View.GONE);
                OCRResultActivity.getContentText(activity).setVisibility(View.VISIBLE);
                OCRResultActivity.getResultLayout(activity).setVisibility(View.GONE);
                OCRResultActivity.getContentText(activity).setText(result);
                OCRResultActivity.getContentText(activity).setGravity(Gravity.LEFT);
                OCRResultActivity.getSearchButton(activity).setText(R.string.ocr_result_handler_032b);
                OCRResultActivity.getSaveButton(activity).setText(R.string.ocr_result_handler_0323);
                OCRResultActivity.getSearchButton(activity).setOnClickListener(OCRResultActivity.getSearchListener(activity));
                OCRResultActivity.getSaveButton(activity).setOnClickListener(OCRResultActivity.getSaveListener(activity));
                OCRResultActivity.getSearchButton(activity).setEnabled(true);
                OCRResultActivity.getSaveButton(activity).setEnabled(true);
                // Counts each display of a result, empty ones included.
                StatisticsData.getInstance(activity.getApplicationContext()).ocrResultShownCount++;
                break;
            case 13:
                removeMessages(13);
                OCRResultActivity.getStatusText(activity).setVisibility(View.GONE);
                OCRResultActivity.getContentText(activity).setVisibility(View.GONE);
                OCRResultActivity.getResultLayout(activity).setVisibility(View.VISIBLE);
                OCRResultActivity.getSearchButton(activity).setText(R.string.ocr_result_handler_031f);
                OCRResultActivity.getSaveButton(activity).setText(R.string.ocr_result_handler_0329);
                // In this state the search button acts as cancel and the save button as retry, and
                // their texts change to match.
                OCRResultActivity.getSearchButton(activity).setOnClickListener(OCRResultActivity.getCancelListener(activity));
                OCRResultActivity.getSaveButton(activity).setOnClickListener(OCRResultActivity.getRetryListener(activity));
                OCRResultActivity.getSearchButton(activity).setEnabled(true);
                OCRResultActivity.getSaveButton(activity).setEnabled(true);
                break;
            case 14:
                removeMessages(14);
                OCRResultActivity.getStatusText(activity).setVisibility(View.VISIBLE);
                OCRResultActivity.getContentText(activity).setVisibility(View.GONE);
                // Both buttons are disabled and their listeners removed while the status text
                // shows. Codes 11 and 13 install listeners again and enable the buttons.
                OCRResultActivity.getSearchButton(activity).setEnabled(false);
                OCRResultActivity.getSaveButton(activity).setEnabled(false);
                OCRResultActivity.getSearchButton(activity).setOnClickListener(null);
                OCRResultActivity.getSaveButton(activity).setOnClickListener(null);
                OCRResultActivity.getStatusText(activity).setText(activity.getResources().getText(R.string.ocr_result_handler_031d));
                break;
            // Code 15 changes only visibility; the status text and the buttons' enabled state and
            // listeners stay as they were.
            case 15:
                removeMessages(15);
                OCRResultActivity.getStatusText(activity).setVisibility(View.VISIBLE);
                OCRResultActivity.getContentText(activity).setVisibility(View.GONE);
                OCRResultActivity.getResultLayout(activity).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
