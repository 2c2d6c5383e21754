/*
 * Change listener for the master fuzzy-code checkbox. A TRUE value passes true to setAllOptions,
 * any other value passes false, and the change is always accepted.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.FuzzyCodeSettings;

public class FuzzyCodeToggleListener implements Preference.OnPreferenceChangeListener {

  final FuzzyCodeSettings settings;

  public FuzzyCodeToggleListener(FuzzyCodeSettings settings) {
    this.settings = settings;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    if (newValue.equals(java.lang.Boolean.TRUE)) {
      this.settings.setAllOptions(true);
    } else{
      this.settings.setAllOptions(false);
    }

    return true;
  }
  
}
