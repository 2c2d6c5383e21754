/*
 * On a change to the setting, makes the running IME rebuild its symbol data; the new value is
 * always accepted.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouIMEInputSettings;

public class InputSettingsRefreshListener implements
		Preference.OnPreferenceChangeListener {

	final SogouIMEInputSettings settings;
	
	public InputSettingsRefreshListener(SogouIMEInputSettings sogouIMEInputSettings) {
		this.settings = sogouIMEInputSettings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
       // instance is null when no IME is running, and then there is nothing to reset.
       if( SogouIME.instance != null )
           SogouIME.resetSymbolData(SogouIME.instance, true);
       return true;
	}

}
