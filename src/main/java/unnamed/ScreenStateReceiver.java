/*
 * Broadcast receiver that passes screen-off and user-present events to the fixed-notification
 * service and only logs screen-on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sogou.mobile.explorer.hotwords.fixednotification.HotwordsFixedNotificationService;

public class ScreenStateReceiver extends BroadcastReceiver {

     /**
      * The service is called on every screen-off or user-present broadcast, so a null service
      * would throw there.
      */
     final HotwordsFixedNotificationService service;

    public ScreenStateReceiver(HotwordsFixedNotificationService service){
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The actions are checked independently, but a broadcast carries one action, so at most
        // one branch runs.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            Logger2.debug("fixed notification", "---ACTION_SCREEN_ON---");
        }

        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            service.onScreenOff();
            Logger2.debug("fixed notification", "---ACTION_SCREEN_OFF---");
        }

        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            service.onUserPresent();
            Logger2.debug("fixed notification", "---ACTION_USER_PRESENT---");
        }

    }
}
