/*
 * Watches keys on the restore dialog. A back key resets the settings activity's action state to 0,
 * and returning false passes every key on.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

class SettingsKeyListener implements DialogInterface.OnKeyListener {

	final SettingsHandler handler;
	final SogouIMESettings settings;
	
	SettingsKeyListener(final SettingsHandler handler, final SogouIMESettings settings) {
		this.handler = handler;
		this.settings = settings;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
        	SogouIMESettings.setActionState(settings,0);
		}
		return false;
	}

}
