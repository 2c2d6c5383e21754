/*
 * Hands a scan result list and its wall-clock timestamp to the listener captured by
 * WifiScanner.notifyScanResults, which posts this only for a non-null list; exceptions from
 * logging or the callback are swallowed.
 */
package unnamed;

import java.util.List;

class ScanResultsTask implements Runnable {
    final WifiScanner scanner;
    private final List results;
    private final WifiListener listener;
    private final long timestamp;
    ScanResultsTask(WifiScanner scanner, List results, WifiListener listener, long timestamp) {
        this.scanner = scanner;
        this.results = results;
        this.listener = listener;
        this.timestamp = timestamp;
    }

    public void run() {
        try {
            LocationReporter.log("update scan result, " + results.size() + " wifi");
            listener.onScanResults(timestamp, results);
        } catch (Exception ex) {
            // ignore
        }
    }
}
