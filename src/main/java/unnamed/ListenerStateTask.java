/*
 * Delivers onWifiEnabled to the listener captured when notifyWifiStateChanged posted it, for every
 * wifi state broadcast whatever the new state, swallowing listener exceptions.
 */
package unnamed;

class ListenerStateTask implements Runnable {

    private final WifiListener listener;
    final WifiScanner scanner;
    ListenerStateTask(WifiScanner scanner, WifiListener listener) {
        this.scanner = scanner;
        this.listener = listener;
    }

    public void run() {
        try {
            listener.onWifiEnabled();
        } catch (Exception ex) {
            // ignore
        }
    }
}
