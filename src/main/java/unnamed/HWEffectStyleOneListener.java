/*
 * Click listener for one effect preference in HWEffectSettings. A click passes style "1" to
 * setEffectFor and returns true, marking the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.HWEffectSettings;

public class HWEffectStyleOneListener implements Preference.OnPreferenceClickListener {

  final HWEffectSettings settings;

  public HWEffectStyleOneListener(HWEffectSettings settings) {
    this.settings = settings;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    HWEffectSettings.setEffectFor(this.settings, "1");
    return true;
  }
}
