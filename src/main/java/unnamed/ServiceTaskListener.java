package unnamed;

/**
 * A screen following a background-service request: told when the request starts and ends, when it
 * is sent to the background and brought back, and of its result code.
 */
public interface ServiceTaskListener {

    void onAttach();

    void onDetach();

    void onSuspend();

    void onTaskResume();

    void onRetry();

    void onStatus(int status);
}
