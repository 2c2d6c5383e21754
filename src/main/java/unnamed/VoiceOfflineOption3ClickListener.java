/*
 * Preference click listener that passes the string "3" to VoiceOfflineSettings.applySetting, then
 * returns true so the click is treated as handled.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.VoiceOfflineSettings;

public class VoiceOfflineOption3ClickListener implements
		Preference.OnPreferenceClickListener {
	private final VoiceOfflineSettings settings;

	public VoiceOfflineOption3ClickListener(VoiceOfflineSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		VoiceOfflineSettings.applySetting(settings, "3");
		return true;
	}
}
