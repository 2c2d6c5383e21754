/*
 * Prunes the throttler's access point map of points unseen for more than poolMaxAge analysis runs,
 * and records the uptime of each pruning for DwellAnalyzer's once-a-minute check.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.Map;

class PoolCleaner implements Runnable {
    final ScanThrottler throttler;
    PoolCleaner(ScanThrottler throttler) {
        this.throttler = throttler;
    }

    public void run() {
        try {
            // Until more than poolMaxAge runs have happened nothing can be old enough, and
            // lastCleanTime stays unchanged, so DwellAnalyzer keeps asking.
            if (throttler.sequence <= throttler.scanner.poolMaxAge) {
                return;
            }
    
            throttler.lastCleanTime = SystemClock.uptimeMillis();
    
            int removed = 0;
            for (Iterator<?> it = throttler.accessPointTimes.entrySet().iterator(); it.hasNext();) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
                long[] times = (long[]) entry.getValue();
                // With sequence 20 and poolMaxAge 8, an entry last seen at 11 (age 9) is removed
                // and one at 12 (age 8) stays.
                if (throttler.sequence - times[2] > throttler.scanner.poolMaxAge) {
                    it.remove();
                    ++removed;
                }
            }
    
            LocationReporter.log("clean wifi pool. remove: " + removed +
                    ", left: " + throttler.accessPointTimes.size());
        } catch (Exception ex) {
            //ignore
        }
    }
}
