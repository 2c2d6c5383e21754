package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Keeps the theme tab's installing dialog open: back and search are swallowed while it installs. */
public class InstallingDialogKeyListener implements DialogInterface.OnKeyListener {
    final ThemeManagerTab tab;

    public InstallingDialogKeyListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
