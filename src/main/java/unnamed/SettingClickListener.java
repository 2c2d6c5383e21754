package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;

/**
 * The error page's "settings" button: opens the phone's network settings.
 */
public class SettingClickListener implements View.OnClickListener {
    private final PlatformAppDownloadActivity activity;

    public SettingClickListener(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
