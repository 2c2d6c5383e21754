package unnamed;

/** Told when a page or tip that could not be shown should be tried again. */
public interface RetryCallback {
    void onRetry();
}
