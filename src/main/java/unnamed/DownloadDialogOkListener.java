package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** OK of the theme tab's download message dialog: closes it. */
public class DownloadDialogOkListener implements DialogInterface.OnClickListener {
    final ThemeManagerTab tab;

    public DownloadDialogOkListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
