/*
 * Passes a click on the gesture editor's save button on to the editor's saveGesture, handing over
 * the clicked view.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.GestureEditActivity;

/**
 * Save button of the gesture editor.
 */
public class SaveClickListener implements View.OnClickListener {
    final GestureEditActivity activity;

    public SaveClickListener(GestureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveGesture(v);
    }
}
