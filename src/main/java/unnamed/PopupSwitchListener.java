/*
 * Listener for the app popup settings switch. Each change stores the new state through
 * SettingsUtils and sends a matching turn-on or turn-off pingback, using the context obtained from
 * the owning settings activity.
 */
package unnamed;

import android.widget.CompoundButton;

import sogou.mobile.explorer.hotwords.AppPopupSettingsActivity;

public class PopupSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final AppPopupSettingsActivity activity;

	public PopupSwitchListener(AppPopupSettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsUtils.setAppPopupSwitch(AppPopupSettingsActivity.getActivityContext(activity),
				isChecked);
		if(isChecked) {
			PingbackUtil.sendPingbackWithValue(
					AppPopupSettingsActivity.getActivityContext(activity),
					"PingBackMiniAppPopupSettingTurnOn", "true");
		} else {
			PingbackUtil.sendPingbackWithValue(
					AppPopupSettingsActivity.getActivityContext(activity),
					"PingBackMiniAppPopupSettingTurnOff", "false");
		}

	}

}
