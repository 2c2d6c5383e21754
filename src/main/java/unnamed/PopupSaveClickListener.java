/*
 * Popup button listener that acts only when a hotword item exists. It first checks the
 * external-storage write permission. Without it, the permission is requested with code 5002 and
 * the button action is left to the activity's permission-result handling. With it, the activity's
 * button action runs directly.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import sogou.mobile.explorer.hotwords.hotwordsList.HotwordsListPopupActivity;

public class PopupSaveClickListener implements View.OnClickListener {

    final HotwordsListPopupActivity activity;
    public PopupSaveClickListener(HotwordsListPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Logger2.debug("hotwords list", "hotwords list popup button click");
        if (HotwordsListPopupActivity.getHotwordItem(this.activity) != null) {
            // Any value other than PERMISSION_GRANTED takes the request branch.
            int permiss = AppUtils2.checkPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Logger2.info("hotwords list", "hasWriteExternalStoragePermission = " + permiss);
            if (permiss != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5002);
            } else {
                HotwordsListPopupActivity.onPopupButtonClicked(activity);
            }
        }
    }
}
