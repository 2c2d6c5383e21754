/*
 * When its popup is dismissed, it dismisses the background popup and calls the IME's
 * onSettingsPopupDismissed, but only if a background popup exists and the touch-dismissed flag is
 * false; otherwise it does nothing.
 */
package unnamed;

import android.widget.PopupWindow;

import com.sohu.inputmethod.ui.SettingsEntranceContainer;

public class SettingsPopupDismissListener implements PopupWindow.OnDismissListener {
    final SettingsEntranceContainer container;
    public SettingsPopupDismissListener(SettingsEntranceContainer container) {
    	this.container = container;
    }
	@Override
	public void onDismiss() {
		if (SettingsEntranceContainer.getBackgroundPopup(container) != null && !SettingsEntranceContainer.isTouchDismissed(container)) {
			SettingsEntranceContainer.getBackgroundPopup(container).dismiss();
    		if (SettingsEntranceContainer.getIme(container) != null) {
    			SettingsEntranceContainer.getIme(container).onSettingsPopupDismissed();                		 
    		}
    	}
	}
}
