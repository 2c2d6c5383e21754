package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.multimedia.MultimediaSettingActivity;

/**
 * Shows or hides the mobile-network size setting when "allow mobile network" is toggled.
 */
public class AllowGprsClickListener implements Preference.OnPreferenceClickListener {

    private final MultimediaSettingActivity activity;

    public AllowGprsClickListener(MultimediaSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        MultimediaSettingActivity.refreshGprsSetting(activity);
        return false;
    }
}
