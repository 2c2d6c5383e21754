package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.ShowPreviewSettings;

/**
 * Stores preview style three when its option is clicked on the key preview screen.
 */
public class PreviewStyleThreeListener implements Preference.OnPreferenceClickListener {

    final ShowPreviewSettings settings;

    public PreviewStyleThreeListener(ShowPreviewSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ShowPreviewSettings.saveSettingFrom(settings, settings.getResources().getString(2131493822));
        return true;
    }
}
