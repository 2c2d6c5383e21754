/*
 * Receives a broadcast and passes its intent on, unread, to the download manager the explorer
 * activity holds. When the activity has no manager, the broadcast is dropped.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.explorer.SogouExplorerActivity;
import com.sohu.inputmethod.sogou.zui.wapdownload.BrowserDownloadManager;

/**
 * Hands the explorer's theme install result ("theme_wapdownload") to its download manager.
 */
public class ThemeDownloadReceiver extends BroadcastReceiver {
    private final SogouExplorerActivity activity;

    public ThemeDownloadReceiver(SogouExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The manager is looked up at every broadcast rather than kept, so one set or cleared
        // after this receiver was built is seen.
        BrowserDownloadManager manager = SogouExplorerActivity.getDownloadManager(activity);
        if (manager != null) {
            manager.themeInstallResult(intent);
        }
    }
}
