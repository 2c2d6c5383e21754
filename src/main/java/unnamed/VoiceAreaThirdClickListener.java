/*
 * Preference click listener that sets voice area 2 on its VoiceAreaSettings and returns true, so
 * the click counts as handled.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.VoiceAreaSettings;

public class VoiceAreaThirdClickListener implements Preference.OnPreferenceClickListener {
	private final VoiceAreaSettings settings;

	public VoiceAreaThirdClickListener(VoiceAreaSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		VoiceAreaSettings.setVoiceArea(settings, 2);
		return true;
	}
}
