/*
 * Timer task run every short period. Unless a send is in flight or the switch is off, it sends the
 * whole short buffer with the shared callback and then clears the buffer.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.TimerTask;

import org.json.JSONArray;

import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

final class ShortIntervalTimerTask extends TimerTask {
    final Context context;

    ShortIntervalTimerTask(Context context) {
        this.context = context;
    }

    @Override public void run() {
        try {
            if (PingbackManager.sendingPingbacks) {
                Logger2.logInfo("is sending pingbacks !");
                return;
            }

            // With no config, nothing is sent. With config but no pingback item, the switch check
            // is skipped and the buffer is still sent.
            Config config = HotwordsConfigManager.getInstance(context).getCachedConfig();
            if (config != null) {
                ConfigItem pingbackItem = config.hotwords_pingback_item;
                if (pingbackItem != null) {
                    boolean switchOn = pingbackItem.isSendPingback();
                    if (!switchOn) {
                        Logger2.logInfo("startShortIntervalTimer send pingback switch = " + switchOn);
                        return;
                    }
                }

                String pingbacks = PingbackManager.getSavedPingbacks(context, true);
                Logger2.logInfo("startShortIntervalTimer pingbacks = " + pingbacks);

                if (!TextUtils.isEmpty(pingbacks)) {
                    PingbackManager.sendSavedPingbacks(context, new JSONArray(pingbacks), true);
                    // Failed items return through PingbackSendCallback. Unlike PingbackSendTask,
                    // this task does not update the last send time.
                    PingbackManager.clearSavedPingbacks(context, true);
                }
            }
        } catch (Exception e) {
            // Malformed stored JSON lands here and the buffer is not cleared, so the same text is
            // read again on the next run.
            if (e != null) {
                Logger2.logInfo("startShortIntervalTimer error = " + e.getMessage());
            }
        }
    }
}
