package unnamed;

import android.content.Context;

/**
 * What the current recognition session reports about itself: whose session it is, when it began,
 * and when and how its result came. One instance, reset at each session's start.
 */
public class SpeechStatistics {
    private static final SpeechStatistics INSTANCE = new SpeechStatistics();

    public Context context;
    public String deviceId;
    public String timestamp;
    public int connectId;
    public long startTime;
    /** 0 once a result arrived, -1 before. */
    public int resultState = -1;
    public long resultTime;

    public static SpeechStatistics getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void reset() {
        deviceId = null;
        timestamp = null;
        connectId = 0;
        startTime = 0;
        resultState = -1;
        resultTime = 0;
    }
}
