/*
 * A dialog click handler that sends the user to the system's wireless settings screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.sohu.inputmethod.settings.BigramInfoActivity;

/** Opens the system's network settings from the no-network notice. */
public class NetworkSettingsListener implements DialogInterface.OnClickListener {

    final BigramInfoActivity activity;

    public NetworkSettingsListener(BigramInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Started from the activity, so the settings screen opens on top of it.
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
