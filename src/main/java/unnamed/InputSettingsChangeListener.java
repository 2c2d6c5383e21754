/*
 * On any input-setting change, reports the event through notifyState and refreshes the activity's
 * preferences, then accepts the new value.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.sogou.zui.SogouIMEInputSettings;

public class InputSettingsChangeListener implements
		Preference.OnPreferenceChangeListener {

	final SogouIMEInputSettings settings;
	
	public InputSettingsChangeListener(SogouIMEInputSettings sogouIMEInputSettings) {
		this.settings = sogouIMEInputSettings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
	       SogouIMEInputSettings.notifyState("onPreferenceChange");
           SogouIMEInputSettings.refreshPreferencesOf(settings);
           // Returning true lets the preference store the value.
           return true;
	}

}
