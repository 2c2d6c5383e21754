/*
 * Each message code picks one of the explorer activity's static helpers and passes it the activity
 * held here; codes outside 100 to 105 are ignored. The three download codes share one
 * BrowserDownloadManager that lives on the activity, made the first time one is needed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evrovan.explorer.SogouExplorerActivity;
import com.sohu.inputmethod.sogou.zui.wapdownload.BrowserDownloadManager;

/**
 * Runs the explorer screen's actions by message code: 100 read the share extras, 101 show the
 * share sheet, 102 close it, 103 download the theme, 104 the expression package, 105 the
 * wallpaper (the last three through one BrowserDownloadManager).
 */
public class ExplorerHandler extends Handler {
    private final SogouExplorerActivity activity;

    public ExplorerHandler(SogouExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            SogouExplorerActivity.parseShareIntent(activity);
            break;
        case 101:
            // The image path is read from the activity when the message is handled, not when it
            // was sent.
            SogouExplorerActivity.showSharePopup(activity, SogouExplorerActivity.getImagePath(activity));
            break;
        case 102:
            SogouExplorerActivity.dismissSharePopup(activity);
            break;
        case 103:
            downloadManager(BrowserDownloadManager.DOWNLOADTHEME).downloadTheme(SogouExplorerActivity.getThemeInfo(activity));
            break;
        case 104:
            downloadManager(BrowserDownloadManager.DOWNLOADEXPRESSION).downloadExpression(SogouExplorerActivity.getExpressionSkin(activity));
            break;
        case 105:
            downloadManager(BrowserDownloadManager.DOWNLOADWALLPAPER).addPictureToWallpaper(
                    SogouExplorerActivity.getWallpaperName(activity), SogouExplorerActivity.getWallpaperUrl(activity));
            break;
        default:
            break;
        }
    }

    /**
     * The manager is stored back on the activity so later downloads reuse it; since one manager
     * serves all three kinds, the type is set on every call before the download method runs.
     */
    private BrowserDownloadManager downloadManager(int type) {
        BrowserDownloadManager manager = SogouExplorerActivity.getDownloadManager(activity);
        if (manager == null) {
            manager = new BrowserDownloadManager(activity);
            SogouExplorerActivity.setDownloadManager(activity, manager);
        }
        manager.setCurrentDownloadType(type);
        return manager;
    }
}
