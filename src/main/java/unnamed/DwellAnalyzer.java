/*
 * Classifies movement from one scan: each MAC's first-seen and last-seen times in the throttler's
 * shared map give a lifetime, and the average picks still, pedestrian or vehicle mode for
 * WifiScanner.setMoveState. When points first seen since the current dwell began make up at least
 * half the scan, it starts a new dwell and has the scanner notify its listener. It runs on the
 * scanner's handler, as PoolCleaner does, and swallows any exception.
 */
package unnamed;

import android.os.SystemClock;

import java.util.List;

class DwellAnalyzer implements Runnable {
    private long timestamp;
    private List<AccessPoint> results;
    final ScanThrottler throttler;

    DwellAnalyzer(ScanThrottler throttler, long timestamp, List<AccessPoint> results) {
        this.throttler = throttler;
        this.timestamp = timestamp;
        this.results = results;
    }

    public void run() {
        try {
            int state;
            long total = 0;
            long totalFresh = 0;
            long totalLifeTime = 0;
            
            // Every run takes a new sequence number, even with no results; PoolCleaner ages map
            // entries by it.
            long seq = throttler.sequence++;
            if (results != null) {
                for (AccessPoint ap: results) {
                    long mac = ap.getMac();
                    long[] times = throttler.accessPointTimes.get(mac);
                    if (times == null) {
                        // Map values are {first seen, last seen, sequence of last sighting}; a new
                        // point starts with a lifetime of 0.
                        times = new long[] {timestamp, timestamp, seq};
                        throttler.accessPointTimes.put(mac, times);
                        totalFresh++;
                    } else {
                        times[1] = timestamp;
                        times[2] = seq;
                        if (times[0] > throttler.dwellStartTime) {
                            totalFresh++;
                        }
                    }
                    
                    total++;
                    // Capping each lifetime at three minutes keeps one long-lived point from
                    // outweighing the rest.
                    totalLifeTime += Math.min(3*60*1000, times[1] - times[0]);
                }
            }
            
            // An empty or null scan sets no mode and triggers nothing.
            if (total != 0) {
                // E.g. capped lifetimes 180000, 150000 and 0 average to 110000 ms, over 30 s but
                // not over 2 min, giving MODE_PEDESTRIAN.
                int avrgLifeTime = (int)(totalLifeTime / total); 
                if (avrgLifeTime > 2*60*1000) {
                    state = WifiScanner.MODE_STILL;
                } else if (avrgLifeTime > 30*1000) {
                    state = WifiScanner.MODE_PEDESTRIAN;
                } else {
                    state = WifiScanner.MODE_VEHICLE;
                }
    
                LocationReporter.log((state == WifiScanner.MODE_STILL ? "DWELL" :
                        (state == WifiScanner.MODE_PEDESTRIAN ? "WALK" : "DRIVE")) +
                        ", size "+totalFresh+"/"+total+", Avrg life: " + avrgLifeTime);
    
                throttler.scanner.setMoveState(state);
    
                if (SystemClock.uptimeMillis() - throttler.lastCleanTime > 60*1000) {
                    throttler.cleanupTask.schedule(100);
                }
    
                // Integer percentage: 2 fresh of 5 gives 40 and keeps the dwell, 3 of 5 gives 60
                // and starts a new one.
                if ((int)(100.0 * totalFresh / total) >= 50) {
                    // mark new dwell
                    throttler.dwellStartTime = timestamp;
                    throttler.scanner.notifyScanResults();
                }
            }
        } catch (Exception ex) {
        }
    }
}
