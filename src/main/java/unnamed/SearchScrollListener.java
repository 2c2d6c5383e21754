package unnamed;

/**
 * The expression search screen's view of its result list scrolling (the name ScrollStateListener
 * is another panel's class).
 */
public interface SearchScrollListener {

    void onScrollStarted();

    void onScrollStopped();
}
