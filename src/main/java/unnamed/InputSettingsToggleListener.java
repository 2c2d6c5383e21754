/*
 * When the setting is switched off, clears the stored common symbols; switching it on changes
 * nothing, and the value is always accepted.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.sogou.zui.SogouIMEInputSettings;

public class InputSettingsToggleListener implements
		Preference.OnPreferenceChangeListener {

	final SogouIMEInputSettings settings;
	
	public InputSettingsToggleListener(SogouIMEInputSettings sogouIMEInputSettings) {
		this.settings = sogouIMEInputSettings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
	   // A value of true, or any non-Boolean value, skips the clearing.
	   if(obj.equals(Boolean.FALSE)) {
           CommonSymbolStore.getInstance(settings.getApplicationContext()).clearSymbols();
	   }
	   return true;
	}

}
