/*
 * Serves as the periodic scan task, requesting a scan whose results must arrive within 5000 ms
 * before ScanStopTask fires.
 */
package unnamed;

class ScanStartTask implements Runnable {
    final WifiScanner scanner;
    ScanStartTask(WifiScanner scanner) {
        this.scanner = scanner;
    }
    public void run() {
        try {
            scanner.requestScan(5000);
        } catch (Exception ex) {
            // ignore
        }
    }
}
