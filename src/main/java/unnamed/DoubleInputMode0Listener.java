package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.DoubleInputSettings;

public class DoubleInputMode0Listener implements Preference.OnPreferenceClickListener {
	final DoubleInputSettings settings;

	public DoubleInputMode0Listener(DoubleInputSettings settings) {
		this.settings = settings;
	}

	/**
	 * Mode "0" is the only one that uses the default-style hook. Returning true consumes the
	 * click.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		DoubleInputSettings.setDoubleInputOff(settings);
		DoubleInputSettings.saveKeyPair(settings, String.valueOf(0), settings.getResources().getString(2131494222));
		return true;
	}

}
