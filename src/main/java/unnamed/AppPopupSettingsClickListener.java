/*
 * Opens the app popup settings screen from inside the popup and then sends a pingback for the
 * click, using the activity context that the popup provides.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import sogou.mobile.explorer.hotwords.AppPopupSettingsActivity;
import sogou.mobile.explorer.hotwords.apppopup.AppPopupActivity;

public class AppPopupSettingsClickListener implements View.OnClickListener {
    final AppPopupActivity activity;

    public AppPopupSettingsClickListener(AppPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent settingsIntent = new Intent(AppPopupActivity.getActivityContext(this.activity), AppPopupSettingsActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, so this flag keeps the start working whatever kind of context
        // the helper returns.
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppPopupActivity.getActivityContext(this.activity).startActivity(settingsIntent);
        PingbackUtil.sendPingback(AppPopupActivity.getActivityContext(this.activity), "PingBackMiniAppPopupSettingClick");
    }
}
