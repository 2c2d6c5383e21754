/*
 * Handles a change to the mode-one cloud preference. It first records the new value as pending and
 * the mode as 1, which CloudSettingsCallback.onConfirm later reads. Enabling it while data
 * connections are disallowed or the network is restricted shows the KeyboardFeatureToggle warning
 * instead of applying; otherwise adjustByOne applies it at once.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.CloudInputSettings;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.R;

public class ModeOnePreferenceListener implements Preference.OnPreferenceChangeListener
{
	final CloudInputSettings settings;

	public ModeOnePreferenceListener(CloudInputSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
    {
		CloudInputSettings.setPendingChange(settings, newValue);
		CloudInputSettings.setSelectedMode(settings, 1);
		// Only Boolean true is checked, so turning the option off is never blocked by network
		// state.
		if(newValue.equals(true) && (!SettingManager.getInstance(CloudInputSettings.getAppContext(settings)).getAllowDataConnection() || SettingManager.getInstance(CloudInputSettings.getAppContext(settings)).isNetworkRestricted()))
		{
			KeyboardFeatureToggle.getInstance(CloudInputSettings.getAppContext(settings)).setDialogMessage(R.string.mode_one_preference_listener_0280);
			KeyboardFeatureToggle.getInstance(CloudInputSettings.getAppContext(settings)).showWarningDialog();
		}
		else
			CloudInputSettings.adjustByOne(settings, newValue);
		// Returns true so the preference accepts the new value even when the warning is shown.
		return true;
	}
}
