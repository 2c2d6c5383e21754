/*
 * Carries a movement mode from WifiScanner.setMoveState to the listener captured at posting time,
 * so a later clearListener does not stop an already posted delivery; listener exceptions are
 * swallowed.
 */
package unnamed;

class MoveStateTask implements Runnable {
    final WifiScanner scanner;
    private final WifiListener listener;
    private final int state;
    MoveStateTask(WifiScanner scanner, WifiListener listener, int state) {
        this.scanner = scanner;
        this.listener = listener;
        this.state = state;
    }
    public void run() {
        try {
            listener.onMoveStateChanged(state);
        } catch (Exception ex) {
            // ignore
        }
    }
}
