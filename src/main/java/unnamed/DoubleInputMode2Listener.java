/*
 * On a preference click, turns double input on and saves mode key 2 together with its resource
 * string through saveKeyPair. It returns true, so the framework treats the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.DoubleInputSettings;
import com.sohu.inputmethod.sogou.R;

public class DoubleInputMode2Listener implements Preference.OnPreferenceClickListener {
	final DoubleInputSettings settings;

	public DoubleInputMode2Listener(DoubleInputSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		DoubleInputSettings.setDoubleInputOn(settings);
		DoubleInputSettings.saveKeyPair(settings, String.valueOf(2), settings.getResources().getString(R.string.double_input_settings_0554));
		return true;
	}

}
