/*
 * Preference click listener that passes the string "2" to VoiceOfflineSettings.applySetting and
 * returns true, so the click counts as handled.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.VoiceOfflineSettings;

public class VoiceOfflineOption2ClickListener implements
		Preference.OnPreferenceClickListener {
	private final VoiceOfflineSettings settings;

	public VoiceOfflineOption2ClickListener(VoiceOfflineSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		VoiceOfflineSettings.applySetting(settings, "2");
		return true;
	}
}
