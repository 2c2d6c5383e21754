/*
 * Timer task that on each run asks the fixed-notification service, through a static method on its
 * class, to request hotword data, with no checks of its own.
 */
package unnamed;

import java.util.TimerTask;

import sogou.mobile.explorer.hotwords.fixednotification.HotwordsFixedNotificationService;

public class HotwordsRequestTask extends TimerTask {
    final HotwordsFixedNotificationService service;

    public HotwordsRequestTask(HotwordsFixedNotificationService service){
        super();
        this.service = service;
    }
    @Override
    public void run() {
        Logger2.debug("fixed notification", "### requestHotwordDatas ###");
        HotwordsFixedNotificationService.requestHotwordDatas(service);
    }
}
