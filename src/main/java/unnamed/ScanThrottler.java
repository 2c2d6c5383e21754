/*
 * Gates scan results before analysis: a result passes only if 90% of scanInterval has elapsed
 * since the last accepted one and no GPS fix was marked in the last 3 s, and then a DwellAnalyzer
 * is posted to the scanner's handler. It also owns the state DwellAnalyzer and PoolCleaner share
 * on that handler: the MAC-to-times map, the run sequence, the dwell start and the last cleanup
 * time.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanThrottler {
    final WifiScanner scanner;

    private long lastRequestTime = -1;
    long dwellStartTime = -1;
    long lastCleanTime = -1;

    /**
     * Starting 30 s in the past lets results through right after boot, when uptime is still small.
     */
    private long lastGpsTime = -30*1000;

    final Map<Long, long[]> accessPointTimes;
    long sequence = 0;
    final DelayedTask2 cleanupTask;

    ScanThrottler(WifiScanner scanner) {
        this.scanner = scanner;
        accessPointTimes = new HashMap<Long, long[]>();
        cleanupTask = new DelayedTask2(scanner.handler, new PoolCleaner(this));
    }

    public void reset() {
    }

    public void stopCleanup() {
        cleanupTask.cancel();
    }

    public boolean isIntervalElapsed(long millis) {
        // With scanInterval 20000 a result must be more than 18000 ms after the last accepted one;
        // a timestamp not after it is rejected too.
        return (millis > lastRequestTime) && (millis > lastRequestTime + 0.9 * scanner.scanInterval);
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public void markGpsFix() {
        lastGpsTime = SystemClock.uptimeMillis();
    }

    public void onScanResults(final long timestamp, final List<AccessPoint> aps) {
        if (!isIntervalElapsed(timestamp)) {
            LocationReporter.log("wifi scan skip");
            return;
        }

        if (SystemClock.uptimeMillis() - lastGpsTime < 3000) {
            LocationReporter.log("wifi scan skip, has gps");
            return;
        }

        setLastRequestTime(timestamp);
        // stationary is true initially and in MODE_VEHICLE; only then does each accepted result
        // push the periodic scan one interval further.
        if (scanner.stationary) {
            scanner.periodicScanTask.schedule(1 * scanner.scanInterval);
        }

        scanner.handler.post(new DwellAnalyzer(this, timestamp, aps));
    }
}
