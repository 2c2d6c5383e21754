package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** OK of the theme tab's setting guide dialog: closes it. */
public class SettingGuideOkListener implements DialogInterface.OnClickListener {
    final ThemeManagerTab tab;

    public SettingGuideOkListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
