package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Download button of the theme tab's launcher offer: opens the launcher's page in the app store. */
public class LauncherDownloadListener implements DialogInterface.OnClickListener {

    final ThemeManagerTab tab;

    public LauncherDownloadListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.xsg.launcher"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ThemeManagerTab.getContext(tab).startActivity(intent);
        } catch (Exception e) {
            // No app store on the device: nothing opens.
        }
    }
}
