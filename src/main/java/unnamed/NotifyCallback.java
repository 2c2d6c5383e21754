package unnamed;

/**
 * Receives the notification item a status check found, or null when there is none.
 */
public interface NotifyCallback {
    void onResult(ResourceItem notify);
}
