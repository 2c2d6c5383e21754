/*
 * Handles the popup's cancel button: it logs the tap, closes the popup through the activity's
 * static helper, and then records a cancel click for the popup's app id.
 */
package unnamed;

import android.view.View;

import sogou.mobile.explorer.hotwords.apppopup.AppPopupActivity;

public class AppPopupCancelClickListener implements View.OnClickListener {
    final AppPopupActivity activity;

    public AppPopupCancelClickListener(AppPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger2.log("notify packageName", "cancel on click");
        AppPopupActivity.dismissPopup(this.activity);
        // The click is recorded after the popup is dismissed, using the same activity context and
        // app id that the popup holds.
        AppLastTimeHelper.getInstance().recordClick(AppPopupActivity.getActivityContext(this.activity), AppPopupActivity.getAppId(this.activity), "PingbackAppPopupCancel");
    }
}
