package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sohu.inputmethod.sogou.zui.SogouIMELauncher;

/**
 * Handler of the launcher: message 1, posted when setup is still needed, shows the launcher's
 * dialog.
 */
public class LauncherHandler extends Handler {

    final SogouIMELauncher launcher;

    public LauncherHandler(SogouIMELauncher launcher) {
        super(Looper.getMainLooper());
        this.launcher = launcher;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            SogouIMELauncher.showDialogFor(launcher);
        }
    }
}
