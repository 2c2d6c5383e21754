/*
 * Any touch on its view closes the settings popup if it is showing, after clearing the
 * touch-dismissed flag so SettingsPopupDismissListener also dismisses the background popup.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.ui.SettingsEntranceContainer;

public class SettingsTouchListener implements View.OnTouchListener {
	final SettingsEntranceContainer container;
	public SettingsTouchListener(SettingsEntranceContainer container) {
		this.container = container;
	}
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	SettingsEntranceContainer.setTouchDismissed(container, false);
    	if (SettingsEntranceContainer.getSettingsPopup(container) != null 
    		&& SettingsEntranceContainer.getSettingsPopup(container).isShowing()) { 
    		SettingsEntranceContainer.getSettingsPopup(container).dismiss();
    	} 
	    // Returning true consumes every touch event, so the view gets no other touch handling.
	    return true;
	}
}
