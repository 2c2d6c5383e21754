/*
 * Timer task that on each run switches the service's displayed hotword, but only while the
 * persisted shown flag is set, so a cancelled notification is not updated.
 */
package unnamed;

import java.util.TimerTask;

import sogou.mobile.explorer.hotwords.fixednotification.HotwordsFixedNotificationService;

public class HotwordSwitchTask extends TimerTask {

     final HotwordsFixedNotificationService service;

    public HotwordSwitchTask(HotwordsFixedNotificationService service){
        super();
        this.service = service;
    }

    @Override
    public void run() {
        Logger2.debug("fixed notification", "### switch hotwords ###");
        // The flag is re-read from shared preferences on every run instead of being cached in the
        // task.
        boolean isShown = FixedNotificationManager.getInstance().checkFixedNotificationShowed(HotwordsFixedNotificationService.getContext(service));
        Logger2.debug("fixed notification", "auto switch hotword isShowed = " + isShown);
        if(isShown){
            service.switchHotword();
        }
    }
}
