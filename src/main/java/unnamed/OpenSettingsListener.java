/*
 * Performs the same system settings launch as the dialog variant, but for the dictionary activity.
 * A fresh intent is built on every click.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.dict.CellDictActivity;

public class OpenSettingsListener implements View.OnClickListener {
    final CellDictActivity activity;

    public OpenSettingsListener(CellDictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.settings.SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }
}
