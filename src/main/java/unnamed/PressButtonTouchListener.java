package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the pressed image on the cooperation popup's button while it is held and the unpressed
 * one again when released; the click itself is left to the click listener.
 */
public class PressButtonTouchListener implements View.OnTouchListener {

    final CooperPopup popup;

    public PressButtonTouchListener(CooperPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                popup.pressButton.setImageBitmap(popup.pressedBitmap);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                popup.pressButton.setImageBitmap(popup.unpressedBitmap);
                break;
            default:
                break;
        }
        return false;
    }
}
