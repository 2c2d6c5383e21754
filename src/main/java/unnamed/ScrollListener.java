package unnamed;

/**
 * Interface for scroll change callbacks.
 */
public interface ScrollListener {
    /**
     * Called on each scroll change with the new vertical offset and maxY.
     */
    void onScrollChanged(int scrollY, int maxY);
}
