/*
 * Saves the settings toggle as the app's show switch and reports the change: WebPopSettingTurnOn
 * with "true" when checked, WebPopSettingTurnOff with "false" when not.
 */
package unnamed;

import android.widget.CompoundButton;

import sogou.mobile.explorer.hotwords.webpopup.WebPopupSettingsActivity;

public class WebPopupSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WebPopupSettingsActivity mActivity;
    public WebPopupSettingCheckListener(WebPopupSettingsActivity activity){
        this.mActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The switch is stored before the report is sent, so the preference changes even when
        // reporting fails.
        WebPopupPrefs.setSwitchOn(WebPopupSettingsActivity.getContext(mActivity), WebPopupSettingsActivity.getAppId(mActivity),b);
        if(b == true)
            WebPopupPrefs.reportEventWithSwitch(WebPopupSettingsActivity.getContext(mActivity),WebPopupPrefs.PING_WEB_POPUP_SETTING_TRUE,WebPopupSettingsActivity.getAppId(mActivity),"true");
        else
            WebPopupPrefs.reportEventWithSwitch(WebPopupSettingsActivity.getContext(mActivity),WebPopupPrefs.PING_WEB_POPUP_SETTING_FALSE,WebPopupSettingsActivity.getAppId(mActivity),"false");
    }
}
