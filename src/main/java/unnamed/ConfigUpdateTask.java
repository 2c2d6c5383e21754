/*
 * Timer task that the config manager schedules; each run logs a check and asks the singleton
 * manager to queue a background config update.
 */
package unnamed;

import android.content.Context;

import java.util.TimerTask;

class ConfigUpdateTask extends TimerTask {
    final HotwordsConfigManager owner;
    final Context context;

    ConfigUpdateTask(HotwordsConfigManager hotwordsConfigManager, Context context) {
        super();
        owner = hotwordsConfigManager;
        this.context = context;
    }

    @Override
    public void run() {
        DownloadLog.print("check request config data");
        HotwordsConfigManager.getInstance(this.context).updateConfigData();
    }
}
