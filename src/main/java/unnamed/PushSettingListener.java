/*
 * Reacts to the push setting switch. It stores the new state through CustomNotificationHelper and
 * cancels the activity's notification when the switch is turned off and an id is set. It then
 * sends a pingback whose key depends on the new state and on whether the activity's big image URL
 * equals a fixed marker string.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.CompoundButton;

import sogou.mobile.explorer.hotwords.CustomNotificationSettingsActivity;

public class PushSettingListener implements CompoundButton.OnCheckedChangeListener {
    final CustomNotificationSettingsActivity activity;
    public PushSettingListener(CustomNotificationSettingsActivity activity){

        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger2.debug("custom","push setting isChecked="+isChecked+";notificationId = "+CustomNotificationSettingsActivity.getNotificationId(activity));
        CustomNotificationHelper.setCustomSwitchOpen(CustomNotificationSettingsActivity.getActivityContext(activity),isChecked);
        // An id of -1 is skipped; any other id is cancelled when the switch goes off.
        if(isChecked==false&&CustomNotificationSettingsActivity.getNotificationId(activity)!=-1){
            CustomNotificationHelper.cancelNotification(CustomNotificationSettingsActivity.getActivityContext(activity),CustomNotificationSettingsActivity.getNotificationId(activity));
        }
        if(isChecked){
            // The marker chooses between two families of keys, and the value string follows the
            // switch, so four key and value pairs are possible.
            if(TextUtils.equals(CustomNotificationSettingsActivity.getBigImageUrl(activity),"notification_big_image")){
                PingbackUtil.sendPingbackWithValue(CustomNotificationSettingsActivity.getActivityContext(activity),"MiniUpdatePushSettingTurnOn","true");
            }else {
                PingbackUtil.sendPingbackWithValue(CustomNotificationSettingsActivity.getActivityContext(activity),"PingBackMiniPushSettingTurnOn","true");
            }

        }else {
            if(TextUtils.equals(CustomNotificationSettingsActivity.getBigImageUrl(activity),"notification_big_image")){
                PingbackUtil.sendPingbackWithValue(CustomNotificationSettingsActivity.getActivityContext(activity),"MiniUpdatePushSettingTurnOff","false");
            }else {
                PingbackUtil.sendPingbackWithValue(CustomNotificationSettingsActivity.getActivityContext(activity),"PingBackMiniPushSettingTurnOff","false");
            }

        }
    }
}
