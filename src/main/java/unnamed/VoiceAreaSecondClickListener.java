/*
 * Preference click listener that sets voice area 1 on its VoiceAreaSettings, returning true to
 * mark the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.VoiceAreaSettings;

public class VoiceAreaSecondClickListener implements Preference.OnPreferenceClickListener {
	private final VoiceAreaSettings settings;

	public VoiceAreaSecondClickListener(VoiceAreaSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		VoiceAreaSettings.setVoiceArea(settings, 1);
		return true;
	}
}
