package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.ShowPreviewSettings;
import com.sohu.inputmethod.sogou.zui.R;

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
        ShowPreviewSettings.saveSettingFrom(settings, settings.getResources().getString(R.string.setting_manager_03bd));
        return true;
    }
}
