/*
 * Runs the service's startup sequence as a Runnable. Settings are initialised first. A
 * first-notify block then starts the short pingback timer and sends pending pingbacks. The
 * remaining channel, fixed-notification, service-initialisation and cleanup steps run while
 * holding the service's shared lock, so they cannot interleave with other code synchronized on
 * that same object.
 */
package unnamed;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.entrance.SogouInputEntranceService;

public class EntranceStartupTask implements Runnable{
    final SogouInputEntranceService service;
    public EntranceStartupTask(SogouInputEntranceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        SettingsUtils.initSettings(service);
        if (AppLastTimeHelper.getInstance().isFirstNotify(service)) {
            Logger2.debug("notify packageName", "first notify app");
            // Clearing the first-notify mark here means later runs skip this whole block, so the
            // timer start and the pending send happen only once per stored flag.
            AppLastTimeHelper.getInstance().markFirstNotify(service, false);
            PingbackManager.startShortIntervalTimer(service, false);
            PingbackSender2.sendPendingPingbacks(service);
            AppLastTimeHelper.getInstance().markNotifyOnce(service);
        }

        synchronized (SogouInputEntranceService.getLock()) {
            // zui渠道不发送通知
            if (!"com.sohu.inputmethod.sogou.zui".equals(SogouInputEntranceService.getChannelName())) {
                Logger2.info("notify packageName", "-- notify package app start ---");
                AppLastTimeHelper.getInstance().notifyPackage(service, SogouInputEntranceService.getChannelName());
            }

            HotwordsDownloadManager.activeSemobWithChannelName(service, SogouInputEntranceService.getChannelName());
            ChannelStartupManager.getInstance().start(service, SogouInputEntranceService.getChannelName());

            FixedNotificationManager.getInstance().checkFixedNotification(service);

            ServiceInitializer.getInstance(service).initialize();

            HotwordsDownloadManager.cleanSemobApksFirstTime(service);

        }
    }
}
