/*
 * Key handler for the theme tab's download confirm dialog: the back key dismisses it and is
 * consumed, and every other key is left alone.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Back on the theme tab's download confirm dialog closes it. */
public class ConfirmKeyListener implements DialogInterface.OnKeyListener {
    final ThemeManagerTab tab;

    public ConfirmKeyListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves other keys to the dialog's own default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dialog.dismiss();
        // True marks the back press as handled, so the dialog does not handle it a second time.
        return true;
    }
}
