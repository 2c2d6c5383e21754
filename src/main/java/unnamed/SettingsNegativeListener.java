package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

/**
 * Cancel of the settings screen's notice dialog: clears the pending action and leaves the screen.
 */
class SettingsNegativeListener implements DialogInterface.OnClickListener {
    final SettingsHandler handler;
    final SogouIMESettings settings;

    SettingsNegativeListener(SettingsHandler handler, SogouIMESettings settings) {
        this.handler = handler;
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SogouIMESettings.setActionState(settings, 0);
        dialog.dismiss();
        settings.finish();
    }
}
