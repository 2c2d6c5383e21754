/*
 * On a preference click, turns double input on and saves mode key 4 together with its resource
 * string through saveKeyPair. It returns true, so the framework treats the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.DoubleInputSettings;
import com.sohu.inputmethod.sogou.R;

public class DoubleInputMode4Listener implements Preference.OnPreferenceClickListener {
	final DoubleInputSettings settings;

	public DoubleInputMode4Listener(DoubleInputSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		DoubleInputSettings.setDoubleInputOn(settings);
		DoubleInputSettings.saveKeyPair(settings, String.valueOf(4), settings.getResources().getString(R.string.double_input_settings_0551));
		return true;
	}

}
