/*
 * Saves the settings switch on every toggle, then reports the new state. Turning it off also
 * cancels a shown notification at once. Turning it on only reports, and starting is left to a
 * later call that runs the gates.
 */
package unnamed;

import android.widget.CompoundButton;

import sogou.mobile.explorer.hotwords.fixednotification.HotwordsFixedNotificationSettingActivity;

public class FixedNotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final HotwordsFixedNotificationSettingActivity activity;

    public FixedNotificationSwitchListener(HotwordsFixedNotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is written first so any later shouldShowFixedNotification check sees the
        // new value.
        FixedNotificationManager.setFixedNotificationSwitch(activity, isChecked);
        if (isChecked) {
            FixedNotificationManager.getInstance().reportSwitchState(this.activity, "TopNotiBarSettingTurnOn", "true");
        } else {
            FixedNotificationManager.getInstance().cancelFixedNotification(this.activity);
            FixedNotificationManager.getInstance().reportSwitchState(this.activity, "TopNotiBarSettingTurnOff", "false");
        }
    }
}
