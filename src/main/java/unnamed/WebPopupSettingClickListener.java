/*
 * Settings-button handler: opens WebPopupSettingsActivity for the popup's app id and reports a
 * WebPopSettingClick event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import sogou.mobile.explorer.hotwords.webpopup.WebPopupActivity;
import sogou.mobile.explorer.hotwords.webpopup.WebPopupSettingsActivity;

public class WebPopupSettingClickListener implements View.OnClickListener {
    final WebPopupActivity mActivity;
    public WebPopupSettingClickListener(WebPopupActivity activity){
        this.mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger2.error("WebPopup", "setting button click");
        Intent i = new Intent(WebPopupActivity.getContext(mActivity), WebPopupSettingsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The app id travels in the intent under this extra key.
        i.putExtra("hotwords_web_popup_params_appid",WebPopupActivity.getConfigItem(mActivity).id);
        WebPopupActivity.getContext(mActivity).startActivity(i);
        WebPopupPrefs.reportEvent(WebPopupActivity.getContext(mActivity),WebPopupPrefs.PING_WEB_POPUP_SETTING_CLICK,WebPopupActivity.getConfigItem(mActivity).id);
    }
}
