package unnamed;

import android.content.Context;

/** Whether the push service's run has been started in this process. */
public class ServiceStat {
    private static ServiceStat instance;
    private boolean running;

    public static synchronized ServiceStat getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceStat();
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }
}
