/*
 * Change listener for one fuzzy-code sub-option. Switching it off clears the master checkbox, and
 * the method returns true in both cases so the new value is accepted.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.FuzzyCodeSettings;

public class FuzzyCodeDetailOffListener  implements Preference.OnPreferenceChangeListener {

  final FuzzyCodeSettings settings;

  public FuzzyCodeDetailOffListener(FuzzyCodeSettings settings) {
    this.settings = settings;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    if (newValue.equals(java.lang.Boolean.FALSE)) {
      FuzzyCodeSettings.getMasterCheckBox(this.settings).setChecked(false);
    }

    return true;
  }
  
}
