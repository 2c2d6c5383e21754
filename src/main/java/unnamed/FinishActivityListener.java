package unnamed;

import android.view.View;

import com.sohu.inputmethod.dict.CellDictActivity;

/**
 * Closes the hosting cell dictionary activity whenever the bound view is clicked.
 */
public class FinishActivityListener implements View.OnClickListener {
    final CellDictActivity activity;

    public FinishActivityListener(CellDictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
