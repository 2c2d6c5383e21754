/*
 * When the ad prompt dialog is dismissed, starts the manager's load thread with the package name
 * and ad id captured at construction.
 */
package unnamed;

import android.content.DialogInterface;

class AdDismissListener implements DialogInterface.OnDismissListener {
    
    final HotdictPageManager manager;
    final String adId;
    final String pkgName;
    
    AdDismissListener(HotdictPageManager manager, String adId, String pkgName) {
        this.manager = manager;
        this.adId = adId;
        this.pkgName = pkgName;
    }

    public void onDismiss(DialogInterface dialog) {
        // The clicked flag is read at dismiss time, so a click recorded before dismissal is passed
        // on.
        this.manager.startLoadThread(pkgName, this.adId, this.manager.adPromptDialog.isClicked());
    }
}
