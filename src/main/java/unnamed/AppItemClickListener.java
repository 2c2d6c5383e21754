/*
 * Turns a tap on the platform app list into an action chosen by the app's status. Statuses 0 and 5
 * fill and show the activity's confirm dialog after storing the app as selected. Statuses 3, 4, 6
 * and 7 send a message to the activity's handler. Any other status does nothing.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;
import com.sohu.inputmethod.platform.PlatformAppInfo;
import com.sohu.inputmethod.sogou.zui.R;

/**
 * A tap on an app of the platform list: asks to download one not yet downloaded (or older than
 * offered), installs a downloaded one, opens an installed one; a running download is left alone.
 */
public class AppItemClickListener implements AdapterView.OnItemClickListener {
    private final PlatformAppDownloadActivity activity;

    public AppItemClickListener(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // The adapter returns null for the ad row, and null is no PlatformAppInfo, so taps on the
        // ad are ignored here.
        if (!(item instanceof PlatformAppInfo)) {
            return;
        }
        PlatformAppInfo app = (PlatformAppInfo) item;
        Message m = PlatformAppDownloadActivity.getHandler(activity).obtainMessage();
        switch (app.appStatus) {
        case 0:
        case 5:
            PlatformAppDownloadActivity.setSelectedApp(activity, app);
            PlatformAppDownloadActivity.getConfirmDialog(activity).setTitle(app.appName);
            PlatformAppDownloadActivity.getConfirmDialog(activity).setMessage(
                    activity.getString(R.string.platform_app_download_confirm, app.appName, app.appSize != null ? app.appSize : ""));
            PlatformAppDownloadActivity.getConfirmDialog(activity).show();
            break;
        // These are the statuses the list labels install (3, 4) and open (6, 7). Statuses 1 and 2,
        // waiting and downloading, fall to default and change nothing.
        case 3:
        case 4:
            m.what = 107;
            m.obj = app.appDownloadUrl;
            m.sendToTarget();
            break;
        case 6:
        case 7:
            m.what = 110;
            m.obj = app;
            m.sendToTarget();
            break;
        default:
            break;
        }
    }
}
