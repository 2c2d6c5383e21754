/*
 * Forwards a click on the gesture editor's cancel button to the editor activity, passing along the
 * view that was clicked.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.GestureEditActivity;

/**
 * Cancel button of the gesture editor.
 */
public class GestureCancelListener implements View.OnClickListener {
    final GestureEditActivity activity;

    public GestureCancelListener(GestureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelGesture(v);
    }
}
