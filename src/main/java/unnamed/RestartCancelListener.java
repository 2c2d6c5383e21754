package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Cancel of the theme tab's restart dialog: closes it. */
public class RestartCancelListener implements DialogInterface.OnClickListener {
    final ThemeManagerTab tab;

    public RestartCancelListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
