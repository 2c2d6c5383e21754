/*
 * Opens the settings popup from the menu: marks the dismissal as touch-driven, builds and shows
 * the settings popup, closes the menu popup and bumps StatisticsData field qj.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.ui.SettingsEntranceContainer;

public class SettingsPopupClickListener implements View.OnClickListener {
	final SettingsEntranceContainer container;
	final int yOffset;
	public SettingsPopupClickListener(SettingsEntranceContainer container, int yOffset) {
		this.container = container;
		this.yOffset = yOffset;
	}
	@Override
	public void onClick(View view) {
		// Set before the menu popup is dismissed below; SettingsPopupDismissListener leaves the
		// background popup alone while this flag is true.
		SettingsEntranceContainer.setTouchDismissed(container, true);
        SettingsEntranceContainer.createSettingsPopupOf(container, 0);         
        SettingsEntranceContainer.getSettingsPopup(container).update();
        
        if(SettingsEntranceContainer.getIme(container) != null) {
        	// The popup is centred on getKeyboardContainer(), yOffset pixels above centre. It is not
        	// shown when there is no IME.
        	SettingsEntranceContainer.getSettingsPopup(container).showAtLocation(SettingsEntranceContainer.getIme(container).getKeyboardContainer(), 
            		Gravity.CENTER, 0, -yOffset);
        }

        // The menu is dismissed after the show attempt, even when there was no IME to show the
        // popup on.
        SettingsEntranceContainer.getMenuPopup(container).dismiss();    
        StatisticsData.getInstance(SettingsEntranceContainer.getContextOf(container)).qj += 1;
    }
}
