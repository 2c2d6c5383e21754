package unnamed;

import android.text.TextUtils;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.util.CommonUtil;

class AdStatsReportThread extends Thread {
    final HotdictPageManager manager;
    final String adId;
    final String pkgName;
    final boolean clicked;

    AdStatsReportThread(HotdictPageManager paramHotdictPageManager, String paramString1,
            String paramString2, boolean paramBoolean) {
        this.manager = paramHotdictPageManager;
        this.adId = paramString1;
        this.pkgName = paramString2;
        this.clicked = paramBoolean;
    }

    public void run() {
        if (!TextUtils.isEmpty(this.adId))
            SettingManager.getInstance(this.manager.appContext).appendHistory(
                    CommonUtil.formatDate("yyyyMMdd", Long.valueOf(System.currentTimeMillis())), this.adId);
        if (this.manager.internetConnection != null) {
            StringBuffer localStringBuffer = new StringBuffer();
            localStringBuffer.append("pageads=");
            int i = 0;
            if (this.manager.adEntries != null)
                i = this.manager.adEntries.size();
            if (i == 0) {
                localStringBuffer.append("null");
            } else {
                for (int j = 0;; j++) {
                    if (j >= i)
                        break;
                    if (!((SortableRecord) this.manager.adEntries.get(j)).isEnabled()) {
                        if (localStringBuffer.length() > "pageads=".length())
                            localStringBuffer.append(";");
                        localStringBuffer.append(((SortableRecord) this.manager.adEntries.get(j))
                                .getLabel());
                    }
                }
                if (localStringBuffer.length() == "pageads=".length())
                    localStringBuffer.append("null");
            }
            localStringBuffer.append("&dialogad_pkgname=").append(this.pkgName)
                    .append("&dialogad_id=").append(this.adId);
            if (this.adId != null)
                localStringBuffer.append("&dialogad_click=").append(this.clicked ? 1 : 0);
            if (this.manager.internetConnection != null)
                this.manager.internetConnection.requestCode17(localStringBuffer.toString());
        }
    }
}
