/*
 * On click, starts the system wireless settings screen from the given activity, which stays open
 * beneath it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The error page's "settings" button: opens the phone's network settings.
 */
public class SettingClickListener implements View.OnClickListener {
    private final Activity activity;

    public SettingClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
