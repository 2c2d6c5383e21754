package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.ThemeManagerTab;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;

/**
 * UI messages of the tab activity's theme tab: download progress, QR codes and tips. They go to
 * the current tab, and to none after its destroyTab.
 */
public class ThemeTabHandler extends Handler {

    public ThemeTabHandler(SogouIMETabActivity activity) {
    }

    /**
     * Codes: 1 a QR code to show (bitmap in obj), 13 the launcher tip, 100 and 106 the download
     * progress (arg1 progress, arg2 max), 101 done with it, 102 to 104 progress or maximum
     * changes, 105 and 111 a finished download to apply, 108 no room, 109 a failed download, 110
     * no SD card, 115 a file too large.
     */
    @Override
    public void handleMessage(Message msg) {
        ThemeManagerTab tab = ThemeManagerTab.getInstance();
        if (tab == null) {
            return;
        }
        Context context = ThemeManagerTab.getContext(tab);
        switch (msg.what) {
            case 1:
                if (msg.obj instanceof Bitmap) {
                    ThemeManagerTab.callShowDimCodeBitmap(tab, (Bitmap) msg.obj);
                }
                break;
            case 13:
                ThemeManagerTab.callShowLauncherTip(tab);
                break;
            case 100:
            case 106:
                ThemeManagerTab.callShowDownloadProgress(tab, msg.arg2, msg.arg1);
                ThemeManagerTab.getProgressDialog(tab).show();
                break;
            case 101:
                if (ThemeManagerTab.getProgressDialog(tab) != null) {
                    ThemeManagerTab.getProgressDialog(tab).dismiss();
                }
                break;
            case 102:
            case 103:
            case 104:
                if (ThemeManagerTab.getProgressDialog(tab) != null) {
                    if (msg.what == 104) {
                        ThemeManagerTab.getProgressDialog(tab).setMax(msg.arg1);
                    } else {
                        ThemeManagerTab.getProgressDialog(tab).setProgressBar(msg.arg1);
                        if (msg.what == 103) {
                            ThemeManagerTab.getProgressDialog(tab).setMax(msg.arg2);
                        }
                    }
                }
                break;
            case 105:
            case 111:
                if (ThemeManagerTab.getProgressDialog(tab) != null) {
                    ThemeManagerTab.getProgressDialog(tab).dismiss();
                }
                if (msg.what == 111 || ThemeManagerTab.isDownloadSuccess(tab)) {
                    ThemeManagerTab.callSetThemeFilePath(tab, ThemeManagerTab.getPendingTheme(tab), ThemeManagerTab.getDownloadFileName(tab));
                    ThemeManagerTab.callApplyTheme(tab, ThemeManagerTab.getPendingTheme(tab));
                }
                break;
            case 108:
                ThemeManagerTab.callShowDownloadDialog(tab, context.getString(R.string.theme_no_space));
                break;
            case 109:
                ThemeManagerTab.callShowDownloadDialog(tab, context.getString(R.string.ts_tip_downloading_theme_failed));
                break;
            case 110:
                ThemeManagerTab.callShowDownloadDialog(tab, context.getString(R.string.setting_theme_item_sdcard_unmount));
                break;
            case 115:
                ThemeManagerTab.callShowDownloadDialog(tab, context.getString(R.string.ts_tip_theme_file_too_large));
                break;
            default:
                break;
        }
    }
}
