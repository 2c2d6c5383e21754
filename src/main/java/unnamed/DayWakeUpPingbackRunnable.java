/*
 * Sends one key/value pingback at most once per calendar day, on a background-priority thread. It
 * reads the last successful send time from the default shared preferences and compares its day and
 * year with now. It posts through PingBackSender.sendMergedMap with the mini server selected, and
 * records the new time only on HTTP 200.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.HashMap;

final class DayWakeUpPingbackRunnable implements Runnable {
    final Context ctx;
    final String key;
    final Object value;

    DayWakeUpPingbackRunnable(Context ctx, String key, Object value) {
        this.ctx = ctx;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            // A missing entry yields 0, a time in 1970 whose year does not match today's, so a
            // first call on a device goes on to send.
            long latestSendTime = prefs.getLong("LAST_ACTIVATION_PINGBACK_TIME", 0L);
            Calendar calToday = Calendar.getInstance();
            int todayOfYear = calToday.get(Calendar.DAY_OF_YEAR);
            Calendar calLatestSend = Calendar.getInstance();
            calLatestSend.setTimeInMillis(latestSendTime);
            int latestSendDayOfYear = calLatestSend.get(Calendar.DAY_OF_YEAR);
            // The send is skipped only when the last recorded send falls on today's day of the
            // same year.
            boolean isSend = todayOfYear == latestSendDayOfYear
                    && calToday.get(Calendar.YEAR) == calLatestSend.get(Calendar.YEAR);

            Logger2.d("click notification", "sendDayWakeUpPingback key = " + key + ";isSend = " + isSend);
            if (!isSend) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(key, value);
                int status = PingBackSender.sendMergedMap(ctx, params, true);

                if (status == 200) {
                    // The time is stored only on status 200. Any other status or an exception
                    // keeps the old time, so a later call on the same day tries again.
                    prefs.edit().putLong("LAST_ACTIVATION_PINGBACK_TIME", System.currentTimeMillis()).commit();
                    Logger2.d("click notification", "send successful!");
                }
            }
        } catch (Exception e) {
            Logger2.d("click notification", "sendDayWakeUpPingback failure ! " + e.getMessage());
        }
    }
}
