/*
 * Preference click listener that sets voice area 0 on its VoiceAreaSettings and returns true, so
 * the click is treated as handled.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.VoiceAreaSettings;

public class VoiceAreaFirstClickListener implements Preference.OnPreferenceClickListener {
	private final VoiceAreaSettings settings;

	public VoiceAreaFirstClickListener(VoiceAreaSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		VoiceAreaSettings.setVoiceArea(settings, 0);
		return true;
	}
}
