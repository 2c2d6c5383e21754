/*
 * Runs off the UI thread to record an ad id in the day's history and then report ad state through
 * the manager's internet connection. The query string names the labels of the manager's ad entries
 * that are not enabled. It then adds the dialog ad's package name and id, and, when an id exists,
 * whether that ad was clicked.
 */
package unnamed;

import android.text.TextUtils;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.util.CommonUtil;

class AdStatsReportThread extends Thread {
    final HotdictPageManager manager;
    final String adId;
    final String pkgName;
    final boolean clicked;

    AdStatsReportThread(HotdictPageManager manager, String adId,
            String pkgName, boolean clicked) {
        this.manager = manager;
        this.adId = adId;
        this.pkgName = pkgName;
        this.clicked = clicked;
    }

    public void run() {
        // The history key is today's date in yyyyMMdd form; a null or empty ad id skips the
        // history step.
        if (!TextUtils.isEmpty(this.adId))
            SettingManager.getInstance(this.manager.appContext).appendHistory(
                    CommonUtil.formatDate("yyyyMMdd", Long.valueOf(System.currentTimeMillis())), this.adId);
        if (this.manager.internetConnection != null) {
            StringBuffer params = new StringBuffer();
            params.append("pageads=");
            int count = 0;
            if (this.manager.adEntries != null)
                count = this.manager.adEntries.size();
            if (count == 0) {
                params.append("null");
            } else {
                for (int j = 0;; j++) {
                    if (j >= count)
                        break;
                    if (!this.manager.adEntries.get(j).isEnabled()) {
                        // A separator goes before every label but the first, detected by the
                        // buffer having grown past the prefix.
                        if (params.length() > "pageads=".length())
                            params.append(";");
                        params.append(this.manager.adEntries.get(j)
                                .getLabel());
                    }
                }
                // If no entry was disabled, nothing followed the prefix, so the list reads null.
                // With two entries where only the second, labelled b, is disabled, the string
                // begins pageads=b&dialogad_pkgname=.
                if (params.length() == "pageads=".length())
                    params.append("null");
            }
            params.append("&dialogad_pkgname=").append(this.pkgName)
                    .append("&dialogad_id=").append(this.adId);
            if (this.adId != null)
                params.append("&dialogad_click=").append(this.clicked ? 1 : 0);
            if (this.manager.internetConnection != null)
                this.manager.internetConnection.requestCode17(params.toString());
        }
    }
}
