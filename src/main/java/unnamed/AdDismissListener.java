package unnamed;

import android.content.DialogInterface;

class AdDismissListener implements DialogInterface.OnDismissListener {
    
    final HotdictPageManager manager;
    final String adId;
    final String pkgName;
    
    AdDismissListener(HotdictPageManager paramHotdictPageManager, String paramString1, String paramString2) {
        this.manager = paramHotdictPageManager;
        this.adId = paramString1;
        this.pkgName = paramString2;
    }

    public void onDismiss(DialogInterface paramDialogInterface) {
        this.manager.startLoadThread(pkgName, this.adId, this.manager.adPromptDialog.isClicked());
    }
}
