package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

/**
 * OK of the settings screen's notice dialog: clears the pending action and stays on the screen.
 */
class SettingsPositiveListener implements DialogInterface.OnClickListener {
    final SettingsHandler handler;
    final SogouIMESettings settings;

    SettingsPositiveListener(SettingsHandler handler, SogouIMESettings settings) {
        this.handler = handler;
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SogouIMESettings.setActionState(settings, 0);
        dialog.dismiss();
    }
}
