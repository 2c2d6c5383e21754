/*
 * On a preference click, turns double input on and saves mode key 8 together with its resource
 * string through saveKeyPair. It returns true, so the framework treats the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.DoubleInputSettings;
import com.sohu.inputmethod.sogou.R;

public class DoubleInputMode8Listener implements Preference.OnPreferenceClickListener {
	final DoubleInputSettings settings;

	public DoubleInputMode8Listener(DoubleInputSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		DoubleInputSettings.setDoubleInputOn(settings);
		DoubleInputSettings.saveKeyPair(settings, String.valueOf(8), settings.getResources().getString(R.string.double_input_settings_0555));
		return true;
	}

}
