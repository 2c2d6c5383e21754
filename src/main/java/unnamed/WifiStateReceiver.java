/*
 * Routes the scanner's two registered broadcasts: a wifi state change goes to
 * notifyWifiStateChanged, and a scan-results broadcast, unless it falls within the ignore window
 * of the last accepted one, is stored on the scanner and passed to the throttler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class WifiStateReceiver extends BroadcastReceiver {
    final WifiScanner scanner;
    WifiStateReceiver(WifiScanner scanner) {
        this.scanner = scanner;
    }
    
    public void onReceive(Context context, Intent intent) {
        try {
            final String action = intent.getAction();
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                scanner.notifyWifiStateChanged();
            } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                long nowTime = System.currentTimeMillis();
                // The window is the smaller of ignoreInterval and the hourly cap; e.g. 85000 and
                // 120000 ignore any broadcast under 85 s after the last accepted one, and ignored
                // broadcasts leave lastScanTime unchanged.
                if (nowTime - scanner.lastScanTime < Math.min(scanner.scanIntervalCap, scanner.ignoreInterval)) {
                    LocationReporter.log("wifi scan ignore");
                    return;
                }

                scanner.lastScanTime = nowTime;
                scanner.lastScanResults = scanner.scanAccessPoints();
                scanner.throttler.onScanResults(scanner.lastScanTime, scanner.lastScanResults);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
