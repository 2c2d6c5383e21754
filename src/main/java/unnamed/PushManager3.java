package unnamed;

import android.content.Context;

/**
 * Switches the push service's location reports on and off as the server commands
 * ("collect_map_lbs"); stopping with clear also drops the counted report figures.
 */
public class PushManager3 {
    private static final PushManager3 INSTANCE = new PushManager3();
    private Context context;
    private volatile boolean running;

    public static PushManager3 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void start() {
        running = context != null && PushConfig.isLbsEnabled(context);
    }

    public void stop(boolean clear) {
        running = false;
        if (clear && context != null) {
            PushConfig.getSharedPreferences(context, "push_service_setting").edit()
                    .remove("collect_data_sum").remove("collect_counter").commit();
        }
    }

    public boolean isRunning() {
        return running;
    }
}
