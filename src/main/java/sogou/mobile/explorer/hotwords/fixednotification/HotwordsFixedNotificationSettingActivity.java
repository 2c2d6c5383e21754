/*
 * Shows one switch for the fixed notification, started from the stored switch state. Each toggle
 * goes to a FixedNotificationSwitchListener that holds this activity.
 */
package sogou.mobile.explorer.hotwords.fixednotification;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;

import unnamed.FixedNotificationManager;
import unnamed.FixedNotificationSwitchListener;
import unnamed.HotwordsLayouts;
import unnamed.ViewIdRes;

/** The fixed notification's settings: one switch that turns the hotword notification on or off. */
public class HotwordsFixedNotificationSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(HotwordsLayouts.hotwords_fixed_notification_settings_activity);
        CompoundButton button = (CompoundButton) findViewById(ViewIdRes.hotwords_switch_push_status);
        // Set before the listener is attached, so opening the screen fires no change.
        button.setChecked(FixedNotificationManager.isFixedNotificationSwitchOpen(this));
        button.setOnCheckedChangeListener(new FixedNotificationSwitchListener(this));
    }
}
