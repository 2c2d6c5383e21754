package unnamed;

/**
 * Told the result code of a finished check (120 an update exists, 121 none).
 */
public interface ProgressCallback {
    void onResult(int result);
}
