package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.ThemeManagerTab;
import com.sohu.inputmethod.settings.internet.ThemeDimCodeController;

/** Cancel of the theme tab's download progress dialog: stops the download and closes the dialog. */
public class DownloadCancelListener implements DialogInterface.OnClickListener {
    final ThemeManagerTab tab;

    public DownloadCancelListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThemeDimCodeController controller = ThemeManagerTab.getDimCodeController(tab);
        if (controller != null) {
            controller.cancel();
        }
        dialog.dismiss();
    }
}
