/*
 * Fires when a requested scan's timeout elapses uncancelled, calling onWifiDisabled on the
 * listener read at run time, without checking listener flags.
 */
package unnamed;

class ScanStopTask implements Runnable {
    final WifiScanner scanner;
    ScanStopTask(WifiScanner scanner) {
        this.scanner = scanner;
    }
    public void run() {
        try {
            if (scanner.listener != null) {
                scanner.listener.onWifiDisabled();
            }
        } catch (Exception ex) {
            //ignore
        }
    }
}
