/*
 * Callback for key, clear and select events, implemented by InputDispatcher.
 */
package unnamed;

public interface InputListener {
    void onKey(int index, int[] values, int x2, int y);

    void onClear();

    void onSelect(int index);
}
