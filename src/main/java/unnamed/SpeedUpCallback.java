package unnamed;

/** Told when the web view's speed-up (data saving) starts, stops, or is not available. */
public interface SpeedUpCallback {
    void onSpeedUpStarted();

    void onSpeedUpStopped();

    void onSpeedUpDisabled();
}
