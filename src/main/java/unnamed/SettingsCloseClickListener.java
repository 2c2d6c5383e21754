/*
 * Closes the settings menu on click: clears the container's touch-dismissed flag, dismisses the
 * background popup when one exists, then the menu popup.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.ui.SettingsEntranceContainer;

public class SettingsCloseClickListener implements View.OnClickListener {
    final SettingsEntranceContainer container;
    public SettingsCloseClickListener(SettingsEntranceContainer container) {
    	this.container = container;
    }
    @Override
    public void onClick(View view) {
    	// Cleared before either dismiss, so dismiss listeners run by these calls read false.
    	SettingsEntranceContainer.setTouchDismissed(container, false);
    	if (SettingsEntranceContainer.getBackgroundPopup(container) != null) {
			SettingsEntranceContainer.getBackgroundPopup(container).dismiss();
    	}
    	SettingsEntranceContainer.getMenuPopup(container).dismiss();   
    }
}
