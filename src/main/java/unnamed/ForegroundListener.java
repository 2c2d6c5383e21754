package unnamed;

/**
 * The screen or panel a request reports to while it runs in the foreground: preparing, working,
 * its result code, finishing, and being sent to the background and brought back.
 */
public interface ForegroundListener {

    void onPrepareWork();

    void onWorkStart();

    void onResult(int result);

    void onWorkFinish();

    void onLeaveForeground();

    void onReturnForeground();
}
