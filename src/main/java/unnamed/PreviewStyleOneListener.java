package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.ShowPreviewSettings;

/**
 * Stores preview style one when its option is clicked on the key preview screen.
 */
public class PreviewStyleOneListener implements Preference.OnPreferenceClickListener {

    final ShowPreviewSettings settings;

    public PreviewStyleOneListener(ShowPreviewSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ShowPreviewSettings.saveSettingFrom(settings, settings.getResources().getString(2131493821));
        return true;
    }
}
