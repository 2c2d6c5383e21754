package unnamed;

import android.view.View;

/**
 * The cooperation popup's button: opens the hot words page and closes the popup.
 */
public class PressButtonClickListener implements View.OnClickListener {

    final CooperPopup popup;

    public PressButtonClickListener(CooperPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.openHotwords();
        popup.dismissPanel();
        popup.dismissBackgroundPopup();
    }
}
