/*
 * On a preference click, turns double input off and saves mode key 0 with its resource string. It
 * returns true so the click counts as handled. Of the mode listeners, this is the one that calls
 * setDoubleInputOff.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.DoubleInputSettings;
import com.sohu.inputmethod.sogou.R;

public class DoubleInputMode0Listener implements Preference.OnPreferenceClickListener {
	final DoubleInputSettings settings;

	public DoubleInputMode0Listener(DoubleInputSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		DoubleInputSettings.setDoubleInputOff(settings);
		DoubleInputSettings.saveKeyPair(settings, String.valueOf(0), settings.getResources().getString(R.string.sogou_imesettings_054e));
		return true;
	}

}
