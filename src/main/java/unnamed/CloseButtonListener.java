package unnamed;

import android.view.View;

import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;

/**
 * Close button of the barcode result screen: leaves it as the back key does (result code 4).
 */
public class CloseButtonListener implements View.OnClickListener {

    private final ResultActivity activity;

    public CloseButtonListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(4);
        activity.finish();
    }
}
