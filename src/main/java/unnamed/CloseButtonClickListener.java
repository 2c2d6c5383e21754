package unnamed;

import android.view.View;

/**
 * Closes the cooperation popup: its panel and the background behind it.
 */
public class CloseButtonClickListener implements View.OnClickListener {

    final CooperPopup popup;

    public CloseButtonClickListener(CooperPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismissPanel();
        popup.dismissBackgroundPopup();
    }
}
