/*
 * Opens the popup settings screen from the popup activity's context and sends a
 * PingBackReciSettingClick pingback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import sogou.mobile.explorer.hotwords.hotwordsList.HotwordsListPopupActivity;
import sogou.mobile.explorer.hotwords.hotwordsList.HotwordsListPopupSettingsActivity;

public class PopupSettingsClickListener implements View.OnClickListener {

    final HotwordsListPopupActivity activity;
    public PopupSettingsClickListener(HotwordsListPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(HotwordsListPopupActivity.getContext(this.activity), HotwordsListPopupSettingsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is not an Activity,
        // where starting an activity without the flag fails.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HotwordsListPopupActivity.getContext(this.activity).startActivity(intent);
        PingbackUtil.sendPingback(HotwordsListPopupActivity.getContext(this.activity), "PingBackReciSettingClick");
    }
}
