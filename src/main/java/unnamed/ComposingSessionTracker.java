package unnamed;

/**
 * When the current composing-editor session started showing (milliseconds, 0 before the first
 * show), kept once for the whole input method.
 */
public class ComposingSessionTracker {
    private static ComposingSessionTracker instance;
    private long startTime;

    public static synchronized ComposingSessionTracker getInstance() {
        if (instance == null) {
            instance = new ComposingSessionTracker();
        }
        return instance;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long time) {
        startTime = time;
    }
}
