/*
 * Listens for install results broadcast with the action "UI". Each one closes the tab's install
 * window, and a failure shows the install-failed dialog.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.settings.ThemeManagerTab;
import com.sohu.inputmethod.sogou.R;

/** The theme tab's receiver of "UI" install results: the install window closes, a failure is told. */
public class ThemeTabInstallReceiver extends BroadcastReceiver {
    private final ThemeManagerTab tab;

    public ThemeTabInstallReceiver(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("UI".equals(intent.getAction())) {
            ThemeManagerTab.callDismissInstallProcessWindow(tab);
            // A missing "result" extra reads as false, so it is reported as a failed install.
            if (!intent.getBooleanExtra("result", false)) {
                ThemeManagerTab.callShowDownloadDialog(tab, context.getString(R.string.ts_tip_installing_theme_failed));
            }
        }
    }
}
