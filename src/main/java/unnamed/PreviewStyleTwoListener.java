package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.ShowPreviewSettings;

/**
 * Stores preview style two when its option is clicked on the key preview screen.
 */
public class PreviewStyleTwoListener implements Preference.OnPreferenceClickListener {

    final ShowPreviewSettings settings;

    public PreviewStyleTwoListener(ShowPreviewSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ShowPreviewSettings.saveSettingFrom(settings, settings.getResources().getString(2131493823));
        return true;
    }
}
