/*
 * Touch handler for the expression preview popup. A press outside the preview box, as the
 * repository judges it, dismisses the popup and consumes the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.expression.ExpressionRepository;

/** A touch outside the preview box closes the full-screen preview popup. */
public class PreviewTouchListener implements View.OnTouchListener {
    final ExpressionRepository repo;

    public PreviewTouchListener(ExpressionRepository repo) {
        this.repo = repo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PopupWindow popup = ExpressionRepository.getPreviewPopup(repo);
        // Only ACTION_DOWN is checked, and raw screen coordinates go to the test. Every other
        // touch returns false and reaches the view.
        if (event.getAction() == MotionEvent.ACTION_DOWN && popup != null
                && !ExpressionRepository.callIsTouchInsidePreview(repo, (int) event.getRawX(), (int) event.getRawY())) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
