/*
 * When the handwriting preference changes, applies the new value as the gesture preference's
 * maximum and flags the handwriting settings as changed for SettingManager.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouIMEHandWritingSettings;

public class HandWritingPrefChangeListener implements
		Preference.OnPreferenceChangeListener {

	final SogouIMEHandWritingSettings settings;
	
	public HandWritingPrefChangeListener(SogouIMEHandWritingSettings sogouIMEHandWritingSettings) {
		this.settings = sogouIMEHandWritingSettings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
	       // The new value is parsed from its string form, so a non-numeric value throws
	       // NumberFormatException here.
	       SogouIMEHandWritingSettings.getGesturePreference(settings).setMaxValue(Integer.parseInt(obj.toString()));
	       SettingManager.getInstance(settings.getApplicationContext()).setHandWritingSettingChanged(true);
	       // Returning true lets the preference keep the new value.
	       return true;
	}

}
