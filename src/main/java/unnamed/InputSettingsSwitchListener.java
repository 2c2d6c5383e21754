/*
 * Maps a boolean switch preference onto the IME input mode. Boolean.FALSE sets mode 0 and stores
 * the switch as off, and any other value sets mode 1 and stores it as on.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouIMEInputSettings;

public class InputSettingsSwitchListener implements
		Preference.OnPreferenceChangeListener {

	final SogouIMEInputSettings settings;
	
	public InputSettingsSwitchListener(SogouIMEInputSettings sogouIMEInputSettings) {
		this.settings = sogouIMEInputSettings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
		// Only Boolean.FALSE counts as off, so Boolean.TRUE or any non-Boolean object takes the
		// else branch.
		if(obj.equals(Boolean.FALSE)) {
			// The live IME is updated only if one exists, but SettingManager is written either
			// way, so the choice persists.
			if (SogouIME.instance != null) SogouIME.instance.setInputMode(0);
			SettingManager.getInstance(settings.getApplicationContext()).setInputModeSwitch(false);
        } else {
        	if (SogouIME.instance != null) SogouIME.instance.setInputMode(1);
        	SettingManager.getInstance(settings.getApplicationContext()).setInputModeSwitch(true);
        }
        return true;
	}

}
