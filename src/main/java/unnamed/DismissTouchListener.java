/*
 * Dismisses the privacy-policy dialog on any touch event and returns false, so the event is not
 * reported as consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    final PrivacyPolicyDialog dialog;

    DismissTouchListener(PrivacyPolicyDialog policyDialog) {
        dialog = policyDialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.dismiss();
        return false;
    }
}
