package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Cancel of the theme tab's launcher download dialog: closes it. */
public class LauncherCancelListener implements DialogInterface.OnClickListener {
    final ThemeManagerTab tab;

    public LauncherCancelListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
