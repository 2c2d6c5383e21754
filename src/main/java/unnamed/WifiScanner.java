/*
 * Drives Wi-Fi scanning through Android's WifiManager and reports to one listener. start registers
 * WifiStateReceiver and schedules the periodic scan and the hourly cap update; accepted scan
 * broadcasts pass through ScanThrottler to DwellAnalyzer, which sets the move state here and, on a
 * new dwell, calls notifyScanResults. Three DelayedTask2 instances share the handler: periodic
 * scan start, scan-result timeout and hourly cap update. Listener callbacks are posted to the
 * handler only for events whose bit is set in listenerFlags.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class WifiScanner {

    static final int MODE_STILL = 1;
    static final int MODE_PEDESTRIAN = 2;
    static final int MODE_VEHICLE = 3;

    /**
     * Bit flags combined with OR; e.g. FLAG_SCAN_RESULTS | FLAG_MOVE_STATE is 6 and selects those
     * two callbacks but not onWifiEnabled.
     */
    static final int FLAG_ENABLED = 1;
    static final int FLAG_SCAN_RESULTS = 2;
    static final int FLAG_MOVE_STATE = 4;
    
    public final ScanThrottler throttler;
    private final Context context;
    private final WifiManager wifiManager;
    final Handler handler;
    WifiListener listener = null;
    private int listenerFlags = 0;
    
    /**
     * Starts as MODE_VEHICLE, so a first vehicle classification is not reported as a change.
     */
    private int moveState = MODE_VEHICLE;
    /**
     * Wall-clock time of the last accepted scan broadcast, -1 before any; WifiStateReceiver and
     * requestScan both measure from it.
     */
    long lastScanTime = -1;
    List<AccessPoint> lastScanResults = null;
    private long stateChangeTime = -1;
    boolean stationary = true;
    /**
     * Minimum gap between accepted scan broadcasts, set per move state and grown during a long
     * dwell; WifiStateReceiver caps it with scanIntervalCap.
     */
    int ignoreInterval = 5*1000;

    /**
     * Number of analysis runs a point may go unseen before PoolCleaner drops it.
     */
    int poolMaxAge = 8;
    int scanInterval = 20*1000;
    int scanIntervalCap = 2*60*1000;
    private final BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);
    final DelayedTask2 periodicScanTask;
    private final DelayedTask2 scanTask;
    final DelayedTask2 intervalTask;

    
    public WifiScanner(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        
        wifiManager = getWifiManager(context);

        // handler is assigned first because ScanThrottler's constructor builds its cleanup task on
        // scanner.handler.
        throttler = new ScanThrottler(this);
        scanTask = new DelayedTask2(this.handler, new ScanStopTask(this));
        periodicScanTask = new DelayedTask2(this.handler, new ScanStartTask(this));
        intervalTask = new DelayedTask2(this.handler, new IntervalUpdateTask(this));
        
    }

    /**
     * Получение WifiManager'а
     * @param context контекст
     * @return WifiManager или null
     */
    private final WifiManager getWifiManager(Context context) {
        WifiManager mgr = null;
        
        try {
            // Any failure leaves the manager null, which requestScan, getCurrentAccessPoint and
            // scanAccessPoints check for.
            mgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        } catch (Exception ex) {
            //ignore
        }
        
        return mgr;
    }

    /**
     * Подключение сканера к событиям wifi
     */
    public void start() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);      
        	
            // подключаем обработчик сообщений от WifiManager
            context.registerReceiver(wifiStateReceiver, filter);
            
            // планируем периодический запуск сканирования
            periodicScanTask.schedule(1 * scanInterval);
            
            // A delay of 0 posts the cap update at once; it then reschedules itself every hour.
            intervalTask.schedule(0);
            throttler.reset();
        } catch (Exception ex) {
            //ignore
        }
    }
    
    /**
     * Отключение сканера от событий wifi
     */
    public void stop() {
        // All steps share one try block, so an exception from any step, such as unregistering a
        // receiver that was never registered, skips every step after it.
        try {
            // отключаемся от событий wifi
            context.unregisterReceiver(wifiStateReceiver);
            
            throttler.stopCleanup();
            
            // остановка периодического сканирования
            periodicScanTask.cancel();
            intervalTask.cancel();
        } catch (Exception ex) {
            //ignore
        }
    }
    
    /**
     * Получение списка точек доступа при следующем событии
     * @param delay время ожидания результатов, после которого подписчик получит оповещение
     */
    public void requestScan(long delay) {
        if (wifiManager == null) {
            return;
        }
        
        // планируем оповещение на случай, если результаты не поступят
        scanTask.schedule(delay);
        
        // The timeout armed above is cancelled only by notifyScanResults, which DwellAnalyzer
        // calls when at least half the points are new; otherwise ScanStopTask reports
        // onWifiDisabled after delay. A scan accepted within the last 2 s is reused with its
        // original timestamp instead of starting a new one.
        if (System.currentTimeMillis() - lastScanTime > 2000) {
            // Выполняем сканирование
            wifiManager.startScan();
        } else {
            throttler.onScanResults(lastScanTime, lastScanResults);
        }
    }
    
    /**
     * Получение текущей точки доступа
     * @return точка доступа, если подключена, иначе null
     */
    public AccessPoint getCurrentAccessPoint() {
        try {
            // Returns null when wifi is not enabled, there is no connection info, or the BSSID
            // fails AccessPoint.create's checks.
            if (wifiManager == null || wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                return null;
            }
                    
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) {
                return null;
            }

            return AccessPoint.create(info.getBSSID(), info.getRssi(), true);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Получение списка доступных точек доступа. Сканы не ставит в очередь!
     * @return список доступных точек доступа
     */
    final List<AccessPoint> scanAccessPoints() {
        List<AccessPoint> aps = new ArrayList<AccessPoint>();
        
        // Never returns null: a missing manager or result list gives an empty list, and entries
        // create rejects are dropped.
        List<ScanResult> results = (wifiManager == null) ? null : wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                AccessPoint ap = AccessPoint.create(result.BSSID, result.level, false);
                if (ap != null) {
                    aps.add(ap);
                }
            }
        }
        
        return aps;
    }
    
    /**
     * Установка подписчика на события
     * @param listener подписчик
     * @param flags флаги событий, на которые подписчик желает подписаться
     */
    public void setListener(WifiListener listener, int flags) {
        // Only one listener is kept; a new call replaces it and its flags together.
        this.listener = listener;
        this.listenerFlags = flags;
    }
    
    /**
     * Снятие подписчика от событий
     */
    public void clearListener() {
        // Tasks already posted keep the listener they captured and still deliver to it; only
        // ScanStopTask reads this field when it runs.
        listener = null;
        listenerFlags = 0;
    }
    
    /**
     * Поступление информации об изменении состояния wifi
     */
    final void notifyWifiStateChanged() {
        // Read once into a local so the null check and the posted task use the same listener.
        final WifiListener currentListener = this.listener;
        if (currentListener != null && (listenerFlags & FLAG_ENABLED) == FLAG_ENABLED) {
            handler.post(new ListenerStateTask(this, currentListener));
        }
    }
    
    /**
     * Поступление информации список точек доступа
     */
    final void notifyScanResults() {
        final WifiListener currentListener = this.listener;
        // Snapshots the stored results and time so the posted task delivers this scan even if a
        // later broadcast replaces them; the timeout is cancelled whether or not anyone listens.
        final List<AccessPoint> aps = lastScanResults;
        final long timestamp = lastScanTime;
        
        scanTask.cancel();
        
        if (currentListener != null && (listenerFlags & FLAG_SCAN_RESULTS) == FLAG_SCAN_RESULTS
            && aps != null) {
            handler.post(new ScanResultsTask(this, aps, currentListener, timestamp));
        }
    }
    
    /**
     * Оповещает подписчика о том, что пользователь двигается или стоит на месте
     * @param newState тип передвижения пользователя (stationary/pedestrian/vehicle)
     */
    void setMoveState(final int newState) {
        
        // A repeated mode changes nothing except, while still, the ignore interval.
        if (newState == moveState) {
            if (newState == MODE_STILL) {

                // stateChangeTime is always set here, since moveState becomes MODE_STILL only
                // through the switch below.
                long duration = ((System.currentTimeMillis() - stateChangeTime) / (60*1000));
                if (duration < 5) {
                    duration = 0;
                }

                // Dwells under 5 minutes keep 15000 ms; from 5 minutes on it is 15000 plus 10000
                // per minute, e.g. 7 minutes gives 85000.
                int newInterval = 15000 + 10000*(int)duration;
                if (ignoreInterval != newInterval) {
                    ignoreInterval = newInterval;
                    LocationReporter.log("update ignore interval: " + ignoreInterval);
                }
            }
            
            return;
        }
        
        LocationReporter.log("update move state: "+ newState);

        moveState = newState;
        // Vehicle mode restarts periodic scanning with the shortest ignore interval; pedestrian
        // and still modes stop it and use 10 s and 15 s.
        switch (newState) {
        case MODE_VEHICLE:
            stationary = true;
            periodicScanTask.schedule(1 * scanInterval);
            ignoreInterval = 5*1000;
            break;
        case MODE_PEDESTRIAN:
            stationary = false;
            periodicScanTask.cancel();
            ignoreInterval = 10*1000;
            break;
        case MODE_STILL:
            stationary = false;
            periodicScanTask.cancel();
            ignoreInterval = 15*1000;
            stateChangeTime = System.currentTimeMillis();
            break;
        }

        final WifiListener localListener = this.listener;
        // Posted only on an actual change, and only when the listener asked for FLAG_MOVE_STATE.
        if (localListener != null && (listenerFlags & FLAG_MOVE_STATE) == FLAG_MOVE_STATE) {
            handler.post(new MoveStateTask(this, localListener, newState));
        }
    }
}
