/*
 * Handles one queued pingback while holding PingbackManager.lock. It checks the master switch and
 * the config, then picks the short buffer if the name is in the short-interval list and the long
 * buffer otherwise. An event arriving at an empty buffer is only stored. A later event is sent
 * with the whole buffer when no send is in flight and either the interval has passed or the buffer
 * holds at least 1,048,576 characters; otherwise it is appended.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

final class PingbackSendTask implements Runnable {
    final String pingbackName;
    final Object pingbackValue;
    final Context context;

    PingbackSendTask(Context context, String pingbackName, Object pingbackValue) {
        this.context = context;
        this.pingbackName = pingbackName;
        this.pingbackValue = pingbackValue;
    }

    @Override public void run() {
        // The lock spans the read, append and write of the buffer, so concurrent tasks cannot
        // overwrite each other's appends.
        synchronized (PingbackManager.lock) {
            try {
                Logger2.logInfo("### sendConfigedPingbacks ### ");
                // 应用盒子总开关
                boolean sogouInputMasterSwitch = SettingsUtils.isMasterSwitchOn(context);
                Logger2.logInfo("sogouInputMasterSwitch = " + sogouInputMasterSwitch);
                if (!sogouInputMasterSwitch) return;

                Config config = HotwordsConfigManager.getInstance(context).getCachedConfig();
                if (config == null) {
                    Logger2.logInfo("config is null !!!");
                    return;
                }
                ConfigItem pingbackItem = config.hotwords_pingback_item;
                if (pingbackItem == null) {
                    Logger2.logInfo("pingbackItem is null !!!");
                    return;
                }
                // 上传pingback的开关
                boolean switchOn = pingbackItem.isSendPingback();
                if (!switchOn) {
                    Logger2.logInfo("send pingback switch = " + switchOn);
                    return;
                }

                boolean isShortInterval = false;
                // 如果在短间隔list内
                String interval = pingbackItem.long_interval;
                ArrayList<String> shortIntervalList = pingbackItem.short_interval_list;
                if (shortIntervalList != null && shortIntervalList.size() > 0) {
                    if (shortIntervalList.contains(pingbackName)) {
                        isShortInterval = true;
                        interval = pingbackItem.short_interval;
                        Logger2.logInfo("****short interval****");
                    }
                }

                // This task only reads the flag and never sets it.
                boolean isSending = PingbackManager.getInstance().getSendingPingbacks();
                Logger2.logInfo(pingbackName + "--> isShortInterval = " + isShortInterval + ";mSendingPingbacks = " + PingbackManager.sendingPingbacks);

                String savedPbs = PingbackManager.getSavedPingbacks(context, isShortInterval);
                // No send check runs in this branch, so a lone event waits for a later event or
                // for the short timer.
                if (TextUtils.isEmpty(savedPbs)) {
                    JSONArray pingbacksSave = new JSONArray();
                    JSONObject jsonObject = PingbackManager.buildPingbackJson(pingbackName, pingbackValue);
                    if (jsonObject != null) {
                        pingbacksSave.put(jsonObject);
                        PingbackManager.savePingbacks(context, isShortInterval, pingbacksSave.toString());
                    }
                    Logger2.logInfo("save configedPingback first = " + pingbacksSave.toString());

                    return;
                }

                // Evaluation stops at the first true test. isSendIntervalReached may record a
                // first time and return false, and then the size test decides.
                if (!isSending && (PingbackManager.isSendIntervalReached(context, isShortInterval, interval)
                        || PingbackManager.isOverMaxSize(context, savedPbs))) {
                    JSONArray pingbacks = new JSONArray(savedPbs);
                    JSONObject obj = PingbackManager.buildPingbackJson(pingbackName, pingbackValue);
                    // If the event cannot be built, the stored buffer is sent without it.
                    if (obj != null) pingbacks.put(obj);
                    Logger2.logInfo("send configedPingback = " + pingbacks.toString());
                    PingbackManager.sendSavedPingbacks(context, pingbacks, isShortInterval);

                    // The buffer is cleared once the batch has been handed off; items that fail to
                    // send come back through PingbackSendCallback.
                    PingbackManager.saveLastSendTime(context, isShortInterval);
                    PingbackManager.clearSavedPingbacks(context, isShortInterval);
                } else {
                    JSONArray pingbacksSave = new JSONArray(savedPbs);
                    JSONObject jsonObject = PingbackManager.buildPingbackJson(pingbackName, pingbackValue);
                    if (jsonObject != null) {
                        pingbacksSave.put(jsonObject);
                        PingbackManager.savePingbacks(context, isShortInterval, pingbacksSave.toString());
                    }
                    Logger2.logInfo("add configedPingback = " + pingbacksSave.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
