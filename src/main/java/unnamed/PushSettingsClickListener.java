/*
 * Opens the push notification settings screen from SettingsActivity. It passes along that
 * activity's app id, plays the entry animation and sends a click-count pingback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import sogou.mobile.explorer.hotwords.PushSettingsActivity;
import sogou.mobile.explorer.hotwords.SettingsActivity;

public class PushSettingsClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    public PushSettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, PushSettingsActivity.class);
        // The app id travels under ShortcutHelper's extra key, so the target screen has to read
        // that same key.
        intent.putExtra(ShortcutHelper.SHORTCUT_APPID_EXTRA, SettingsActivity.getAppId(this.activity));
        this.activity.startActivity(intent);
        // The animation is applied after startActivity so that it affects this transition.
        HotwordsUtils.enterAnimation(this.activity);
        PingbackUtil.sendPingback(this.activity, "PingBackSDKNotiSettingCount");
    }
}
