/*
 * Change listener for one fuzzy-code sub-option. Turning it off clears the master checkbox, and
 * returning true in both cases accepts the new value.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.FuzzyCodeSettings;

public class FuzzyCodeSpellOffListener implements Preference.OnPreferenceChangeListener {

  final FuzzyCodeSettings settings;

  public FuzzyCodeSpellOffListener(FuzzyCodeSettings settings) {
    this.settings = settings;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    if (newValue.equals(Boolean.FALSE)) {
      FuzzyCodeSettings.getMasterCheckBox(this.settings).setChecked(false);
    }

    return true;
  }
  
}
