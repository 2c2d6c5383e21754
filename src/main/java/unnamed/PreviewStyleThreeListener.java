package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.ShowPreviewSettings;
import com.sohu.inputmethod.sogou.zui.R;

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
        ShowPreviewSettings.saveSettingFrom(settings, settings.getResources().getString(R.string.show_preview_settings_03be));
        return true;
    }
}
