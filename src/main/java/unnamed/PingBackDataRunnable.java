/*
 * Runs the daily device-data pingback that sendWakeupPingback schedules. It sends only the
 * push-switch status through sendMergedMap at lowest thread priority. On any 2xx status it saves
 * pingTime as senddata_pingback_time, which the 24-hour check reads next time.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

import java.util.HashMap;

final class PingBackDataRunnable implements Runnable {
    final Context context;
    final boolean useMiniServer;
    final long pingTime;

    PingBackDataRunnable(Context ctx, boolean miniServer, long currentTime) {
        context = ctx;
        useMiniServer = miniServer;
        pingTime = currentTime;
    }

    @Override
    public void run() {
        Logger2.init();

        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);

        HashMap<String, Object> params = new HashMap<String, Object>();
        PingBackSender.addPushStatus(context, params);

        int status = PingBackSender.sendMergedMap(context, params, useMiniServer);
        if (PingBackSender.isSuccessCode(status)) {
            Logger2.i("SendPingBackTask", "send successful, clearing the impermanent count");
            SharedPrefsHelper.putLong(context, "senddata_pingback_time", pingTime);
        }

        // This runs whatever the status, so the next sendWakeupPingback can start a new task after
        // sendDataPingback set the flag.
        PingBackSender.sending = false;
    }
}
