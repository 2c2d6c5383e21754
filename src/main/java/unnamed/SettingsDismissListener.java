/*
 * When its popup is dismissed, it also dismisses the container's background popup and asks the IME
 * to close its settings panel, skipping either step whose object is null; unlike
 * SettingsPopupDismissListener it ignores the touch-dismissed flag.
 */
package unnamed;

import android.widget.PopupWindow;

import com.sohu.inputmethod.ui.SettingsEntranceContainer;

public class SettingsDismissListener   implements PopupWindow.OnDismissListener{
	final SettingsEntranceContainer container;
	public SettingsDismissListener(SettingsEntranceContainer container) {
		this.container = container;
	}
	@Override
	public void onDismiss() {
		 if (SettingsEntranceContainer.getBackgroundPopup(container) != null) {
			SettingsEntranceContainer.getBackgroundPopup(container).dismiss();
		 }
         if (SettingsEntranceContainer.getIme(container) != null) {
        	SettingsEntranceContainer.getIme(container).closeSettingsPanel();
         }
     }
}
