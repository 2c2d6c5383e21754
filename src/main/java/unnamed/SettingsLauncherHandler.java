/*
 * Shows the launcher's dialog when message 1 reaches this handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.sogou.zui.SogouIMESettingsLauncher;

/**
 * Handler of the settings launcher: message 1 shows its "setup needed" dialog.
 */
public class SettingsLauncherHandler extends Handler {
    final SogouIMESettingsLauncher launcher;

    public SettingsLauncherHandler(SogouIMESettingsLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message posted earlier may arrive after the launcher began finishing, and then no
        // dialog is shown; other codes are ignored.
        if (msg.what == 1 && !launcher.isFinishing()) {
            SogouIMESettingsLauncher.showDialogFor(launcher);
        }
    }
}
