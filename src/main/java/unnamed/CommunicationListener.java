package unnamed;

/**
 * The expression search screen's names for a request's foreground events: it is a
 * {@link ForegroundListener}, whose events (the result code through onResult) reach these methods.
 */
public interface CommunicationListener extends ForegroundListener {

    void onCommunicationStarted();

    void onCommunicationCancelled();

    void onCommunicationPaused();

    void onCommunicationResumed();

    void onCommunicationFinished(int code);

    void onCommunicationReleased();

    default void onPrepareWork() {
        onCommunicationStarted();
    }

    default void onWorkStart() {
    }

    default void onResult(int result) {
        onCommunicationFinished(result);
    }

    default void onWorkFinish() {
        onCommunicationReleased();
    }

    default void onLeaveForeground() {
        onCommunicationPaused();
    }

    default void onReturnForeground() {
        onCommunicationResumed();
    }
}
