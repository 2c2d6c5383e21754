/*
 * Negative-button handler of the restore dialog; it resets the settings activity's action state to
 * 0 and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

class SettingsCancelListener implements DialogInterface.OnClickListener {
	final SettingsHandler handler;
	final SogouIMESettings settings;
	
	SettingsCancelListener(final SettingsHandler handler, final SogouIMESettings settings) {
		this.handler = handler;
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The restore confirm button and the back key also set the state to 0.
		SogouIMESettings.setActionState(settings,0);
	}

}
