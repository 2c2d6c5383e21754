package unnamed;

import android.content.Context;

/**
 * Decides when the hotword entrances (fixed notification, custom notifications, tips) may start
 * showing: only while the user leaves them switched on, no web popup is open, and once the
 * config's expand interval (hours) has passed since the entrances were first considered.
 */
public class ExpandController {

    private static final String FIRST_TIME_KEY = "hotwords_expand_first_time";

    private static volatile boolean enabled = true;

    private static volatile boolean expanded;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** A web popup is open (true) or closed (false). */
    public static void setExpanded(boolean open) {
        expanded = open;
    }

    public static boolean isStartExpand(Context context, int intervalHours) {
        if (!enabled || expanded) {
            return false;
        }
        long now = System.currentTimeMillis();
        long first = SharedPrefsHelper.getLong(context, FIRST_TIME_KEY, 0L);
        if (first == 0L || first > now) {
            SharedPrefsHelper.putLong(context, FIRST_TIME_KEY, now);
            first = now;
        }
        return now - first >= intervalHours * 3600000L;
    }
}
