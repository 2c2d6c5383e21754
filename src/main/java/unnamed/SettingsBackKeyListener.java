/*
 * Key filter for the settings action dialog. It consumes every key outside the D-pad range,
 * including back, so no key can dismiss the dialog; D-pad keys still reach the dialog to move
 * focus.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingsBackKeyListener implements DialogInterface.OnKeyListener {
	final SettingsHandler handler;
	SettingsBackKeyListener(final SettingsHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // consume every key except the D-pad keys
        if(keyCode < KeyEvent.KEYCODE_DPAD_UP || keyCode > KeyEvent.KEYCODE_DPAD_CENTER) {
        	return true;
        }   
		return false;
	}

}
