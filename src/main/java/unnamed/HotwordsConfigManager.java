/*
 * Singleton that keeps the hotwords rule config. It loads it from a JSON file in the files
 * directory, falling back to a bundled asset, and refreshes it from the server when allowed and
 * stale. A Timer fires ConfigUpdateTask, which queues ConfigLoadTask; that calls getConfig, which
 * runs refreshConfig under the lock. When the server returns a new strategy id, the manager
 * launches the mini launcher, saves the raw JSON, restarts pingbacks, syncs push and may cache the
 * home page.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;

import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

/**
 * 规则文件更新对象
 *
 */
public class HotwordsConfigManager {
    private static HotwordsConfigManager instance;
    /**
     * Monitor for loading and refreshing the config; getConfig, getConfigForWeb and the slow path
     * of getCachedConfig all synchronize on it.
     */
    private Object lock = new Object();
    private Timer timer;
    /**
     * True while refreshConfig is running past the network check, so updateConfigData can skip
     * queueing another load.
     */
    private boolean requesting = false;
    /**
     * Set once a refresh gets past the network check; getConfigForWeb refreshes only while this is
     * false, and resetLoadedForWebState clears it.
     */
    private boolean loadedForWeb = false;

    private volatile Config config;
    private File configFile;

    private Context context;

    private HotwordsConfigManager(Context context) {
        DownloadLog.trace();
        this.context = context;
        // Makes sure hot_sdk/hotwords_config.json and its directory exist before any read or
        // write; the update timer also starts during construction.
        configFile = new File(context.getFilesDir() + "/hot_sdk/hotwords_config.json");
        FileHelper.createDirectory(configFile.getParent().toString());
        FileHelper.createFile(configFile.toString());
        startTimer(context);
    }

    /**
     * Synchronized, so only one instance is built; the context from the first call is kept and
     * later contexts are ignored.
     */
    public synchronized static HotwordsConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new HotwordsConfigManager(context);
        }
        return instance;
    }

    private void startTimer(Context context) {
        if (timer == null) {
            timer = new Timer();
            // First check after 300000 ms (5 minutes), then every 3600000 ms (1 hour); this fixed
            // period is separate from the config interval used by the staleness checks.
            timer.schedule(new ConfigUpdateTask(this, context), 300000L, 3600000L);
        }
    }

    /**
     * Defaults to one hour; a nonzero configInterval counts as hours, e.g. 6 gives 6 × 3600000 =
     * 21600000 ms.
     */
    private long getConfigIntervalMillis() {
        long interval = 3600000L;
        Config cache = getCachedConfig();
        if (cache != null) {
            int configInterval = cache.getConfigInterval();
            if (configInterval != 0) {
                interval = 3600000L * configInterval;
            }
        }
        return interval;
    }

    /**
     * 刷新规则文件
     */
    public void refreshConfig() {
        // Nothing happens while the master switch is off; without a network, loadedForWeb stays
        // false, so the next getConfigForWeb call tries again.
        boolean switchOn = SettingsUtils.isMasterSwitchOn(context);
        DownloadLog.info("ConfigManager", "acmeInputMasterSwitch = " + switchOn);
        if (switchOn) {
            if (!AppUtils2.isNetworkConnected(context)) {
                DownloadLog.info("ConfigManager", "network no connected");
                return;
            }
            // Both flags are set before the staleness checks, so a call that finds the config
            // still fresh counts as loaded for web.
            loadedForWeb = true;
            requesting = true;
            try {
            boolean isAgreeRequest = SettingsUtils.isRequestAgreed(context);
            // A fetch needs both timestamps to be stale: the file one from markRequested and the
            // preference one from saveRequestTime; both are stamped only on HTTP 200.
            boolean isPreferencesLoadConfig = isPreferencesStale();
            boolean isLoadConfig = isConfigStale();
            DownloadLog.info("ConfigManager", "isAgreeRequest = " + isAgreeRequest + ";isPreferencesLoadConfig=" + isPreferencesLoadConfig + ";isLoadConfig=" + isLoadConfig);
            if (isAgreeRequest && isPreferencesLoadConfig && isLoadConfig) {
                // On failure, loadConfigFromNet hands back the current config, whose id equals
                // oldID, so the side effects below run only when the server sends a new strategy
                // id.
                String oldID = this.config != null ? this.config.strategy_id : null;
                Config tmp = this.loadConfigFromNet(this.config);
                if (tmp != null && !TextUtils.isEmpty(tmp.strategy_id)) {
                    if (!TextUtils.equals(oldID, tmp.strategy_id)) {
                        ImmediateMiniLauncher.launchImmediate(context, tmp);
                        // Only configs carrying originJson are written, and only the network path
                        // sets it, so configs read from disk or assets are never written back.
                        saveConfigJson(tmp, configFile.getPath());
                        PingbackManager.restartShortIntervalTimer(context, tmp);
                        this.syncUpushSwitch(context, tmp);
                        this.cacheHomePage(context);
                        DownloadLog.warn("ConfigManager", "success strID = " + tmp.strategy_id);
                    }
                    this.config = tmp;
                }
            }
            } finally {
                // Clears requesting even if a step throws, so updateConfigData is not blocked for
                // good.
                requesting = false;
            }
        }
    }

    /**
     * When the server allows push, it is reopened only if this method force-closed it earlier and
     * messages are off. When the server disallows it, push is closed and the force-close flag
     * recorded, so push that was off without the flag stays off.
     */
    private void syncUpushSwitch(Context context, Config config) {
        // 根据服务端配置更改Push开关
        boolean isAllowedUpush = config.isAllowUpushAction();
        DownloadLog.info("allow upush", "isAllowedUpush = " + isAllowedUpush);
        if (isAllowedUpush) {
            boolean isUpushForceClosed = isUpushForceClosed(context);
            boolean isAcceptedMessage = PushSwitch.isAcceptMsgForApp(context, "");
            DownloadLog.info("allow upush", "isUpushForceClosed = " + isUpushForceClosed + ";isAcceptedMessage=" + isAcceptedMessage);
            if (isUpushForceClosed && !isAcceptedMessage) {
                DownloadLog.info("allow upush", "-- force open  --");
                BrowserController.openUpushService(context);
                PushSwitch.saveAcceptMsg(context, true);
                setUpushForceClosed(context, false);
            }
        } else {
            boolean isAcceptedMessage = PushSwitch.isAcceptMsgForApp(context, "");
            DownloadLog.info("allow upush", "isAcceptedMessage = " + isAcceptedMessage);
            if (isAcceptedMessage) {
                DownloadLog.info("allow upush", "-- force close  --");
                BrowserController.closeUpushService(context);
                PushSwitch.saveAcceptMsg(context, false);
                setUpushForceClosed(context, true);
            }
        }
    }

    /**
     * Skips queueing while a refresh is running; any loads that are queued serialize on lock
     * inside getConfig.
     */
    public void updateConfigData() {
        DownloadLog.info("ConfigManager", "--- updateConfigDatas ---");
        if (isRequesting()) {
            DownloadLog.info("ConfigManager", "is requesting datas !!!");
        } else {
            AppUtils2.executeInBackground(new ConfigLoadTask(this));
        }
    }

    /**
     * Reads from disk on first use, then refreshes at most once until resetLoadedForWebState
     * clears the flag; the refresh, including any network call, runs on the calling thread while
     * holding lock.
     */
    public Config getConfigForWeb() {
        synchronized (lock) {
            DownloadLog.trace();
            if (this.config == null) {
                this.config = this.loadLocalConfig();
            }
            DownloadLog.info("ConfigManager", "isLoadedForWeb = " + loadedForWeb);
            if (!loadedForWeb) {
                this.refreshConfig();
            }
            return this.config;
        }
    }

    public void resetLoadedForWebState() {
        DownloadLog.info("ConfigManager", "-- resetLoadedForWebState --");
        loadedForWeb = false;
    }

    /**
     * Unlike getConfigForWeb, this refreshes on every call; the staleness checks inside
     * refreshConfig limit how often the network is actually hit.
     */
    public Config getConfig() {
        synchronized (lock) {
            DownloadLog.trace();
            if (this.config == null) {
                this.config = this.loadLocalConfig();
            }
            this.refreshConfig();
            return this.config;
        }
    }


    private boolean isConfigStale() {
        // Stale when the elapsed time exceeds the interval, e.g. a request 90 minutes ago with a
        // one-hour interval gives 5400000 > 3600000.
        return System.currentTimeMillis() - getLastRequestTime(context) > getConfigIntervalMillis();
    }

    private boolean isPreferencesStale() {
        // Same test against the preference copy of the timestamp; refreshConfig requires both to
        // be stale.
        return System.currentTimeMillis() - getLastRequestTimeFromPrefs(context) > getConfigIntervalMillis();
    }

    private void cacheHomePage(Context context) {
        try {
            // The home page is cached at most once per install, only on Wi-Fi and only while the
            // cache flag is unset; the WebView work is posted to the main handler with a 3000 ms
            // delay.
            if (AppUtils2.isWifiConnected(context) && !isHomeCached(context)) {
                DownloadLog.verbose("cacheHome", "cache home start");
                Handler handler = HotwordsUtils.getMainHandler();
                handler.postDelayed(new HomeCacheTask(this, context), 3000);
            } else {
                DownloadLog.verbose("cacheHome", "cache home has finished");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void markHomeCached(Context context) {
        // HomeCacheTask calls this before loading, so the flag is set even if the page never
        // loads.
        SharedPrefsHelper.putBoolean(context, "cache_home_content_sign", true);
    }

    private static boolean isHomeCached(Context context) {
        boolean isCached = SharedPrefsHelper.getBoolean(context, "cache_home_content_sign", false);
        return isCached;
    }

    /**
     * Double-checked load: the volatile field lets later calls skip locking; if both the file and
     * the asset fail, this returns null and tries again on the next call.
     */
    public Config getCachedConfig() {
        if (config == null) {
            synchronized (lock) {
                if (config == null) {
                    config = loadLocalConfig();
                }
            }
        }
        return config;
    }

    /**
     * Tries the files-directory JSON first; any exception there, including a parse or cast
     * failure, falls back to the bundled asset config/hotwords_config.json. Returns null if both
     * fail.
     */
    public Config loadLocalConfig() {
        InputStreamReader reader = null;
        JsonTextParser parser = new JsonTextParser();
        ParsedJson root = null;
        try {
            String fileContent = AppUtils2.readFileToString(configFile);
            root = (ParsedJson) new JsonTextParser().parse(fileContent);
            DownloadLog.info("ConfigManager", "load config from File: " + fileContent);
        } catch (Exception e) {
            if (e != null) {
                DownloadLog.error("ConfigManager", "exception when read from file: " + configFile + ";message = " + e.getMessage());
            }
            try {
                reader = new InputStreamReader(context.getAssets().open("config/hotwords_config.json"));
                root = (ParsedJson) parser.parseReader(reader);
                DownloadLog.info("ConfigManager", "load config from Assets: " + "config/hotwords_config.json");
            } catch (Exception e1) {
                DownloadLog.error("ConfigManager", "exception when read from Assets: " + "config/hotwords_config.json");
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e1) {

                    }
                }
            }
        }

        Config results = null;
        if (root != null) {
            DownloadLog.info("ConfigManager", "json object: " + root.toString());
            results = new Config();
            results.populateData(root);
            // Shortcut logos and notification icons are pre-downloaded for locally loaded configs
            // as well as for server ones.
            this.applyShortcutItems(results);
            DownloadLog.info("ConfigManager", "load config from local: " + results);
        }
        return results;
    }

    /**
     * Returns the passed-in config on any exception, a non-200 status or an empty decrypted body.
     * A freshly parsed config is returned only when the decrypted JSON is non-empty and not {} or
     * [].
     */
    private Config loadConfigFromNet(Config config) {
        Config tmp = config;
        HttpURLConnection urlConnection = null;
        try {
            PingbackUtil.sendPingback(context, "HotwordsRequestConfigJson");
            // 没有策略ID时使用默认值0，否则使用传入config中的值
            String strategy_id = String.valueOf(0);
            if (config != null && !TextUtils.isEmpty(config.strategy_id)) {
                strategy_id = config.strategy_id;
            }
            // active time 为激活时间（1970至今的毫秒值）
            long activeTime = SettingsUtils.getActiveTime(context);
            // The first request records the activation time; this request uses the current time in
            // its place.
            if (activeTime == 0L) {
                activeTime = System.currentTimeMillis();
                SettingsUtils.saveActiveTime(context);
            }
            String json_name = "";
            // json_name comes from the manager's own field, while strategy_id comes from the
            // argument; refreshConfig passes this.config, so both come from the same object.
            if (this.config != null && !TextUtils.isEmpty(this.config.json_name)) {
                json_name = this.config.json_name;
            }

            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("strategy_id=").append(strategy_id).append("&json_name=").append(json_name).append("&active_time=").append(activeTime)
                    .append("&sogou_channel=").append(SettingsUtils.getChannel(this.context)).append("&sogou_first_channel=")
                    .append(SettingsUtils.getFirstChannel(this.context)).append("&app_last_time=")
                    .append(AppLastTimeHelper.getInstance().getAppLastTime(context)).append("&custom_last_time=")
                    .append(CustomNotificationHelper.getLastShowTime(context)).append("&reci_last_time=")
                    .append(HotwordsPingbackManager.getInstance().getReciLastTime(context)).append(HotwordsUtils.getUrlParams(context));
            DownloadLog.warn("ConfigManager", "strID = " + strategy_id + ";fr = " + SettingsUtils.getFirstChannel(context));
            DownloadLog.debug("ConfigManager", "request url ==  http://cfg.mse.acme.example/popup/hwcfg.php?" + urlBuilder.toString());
            EncryptedSession encryptedSession = new EncryptedSession();
            // The query string is wrapped by EncryptedSession and posted as a form body to the /q
            // endpoint; the cfg URL goes only into the payload and the logs.
            String requestPayload = encryptedSession.buildQueryString("http://cfg.mse.acme.example/popup/hwcfg.php", urlBuilder.toString(), null);
            new URL("http://cfg.mse.acme.example/popup/hwcfg.php?" + urlBuilder.toString());
            urlConnection = (HttpURLConnection) new URL("http://get.acme.example" + "/q").openConnection();
            urlConnection.setDoOutput(true);
            // Connect and read each time out after 30 seconds; a timeout is caught below and the
            // old config is returned.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = urlConnection.getOutputStream();
            os.write(requestPayload.getBytes());
            os.flush();
            if (urlConnection != null) {
                int responseCode = urlConnection.getResponseCode();
                DownloadLog.debug("ConfigManager", "responseCode =  " + responseCode);
                if (responseCode == 200) {
                    // Both timestamps are stamped as soon as a 200 arrives, before the body is
                    // read, so a bad body still delays the next fetch by a full interval.
                    markRequested(context);
                    saveRequestTime(context);

                    InputStreamReader inputStreamReader = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");

                    BufferedReader reader = new BufferedReader(inputStreamReader);

                    StringBuilder streamBuilder = new StringBuilder();
                    String inputLine;
                    try {
                        while ((inputLine = reader.readLine()) != null) {
                            streamBuilder.append(inputLine);
                        }
                    } finally {
                        reader.close();
                    }

                    // Lines are joined without separators, then decrypted by the same session
                    // object that built the request payload.
                    String serviceResponse = new String(encryptedSession.decryptPayload(streamBuilder.toString().getBytes()));
                    DownloadLog.debug("ConfigManager", "response json==  " + serviceResponse);
                    if (!TextUtils.isEmpty(serviceResponse) && serviceResponse.length() != 0 && !serviceResponse.equals("{}") && !serviceResponse.equals("[]")) {
                        Config newConfig = new Config();
                        newConfig.populateData((ParsedJson) (new JsonTextParser()).parse(serviceResponse));
                        // Keeping the raw JSON lets saveConfigJson write exactly what the server
                        // sent.
                        newConfig.originJson = serviceResponse;
                        this.applyShortcutItems(newConfig);
                        DownloadLog.info("ConfigManager", "loadConfigFromNet: " + newConfig);
                        tmp = newConfig;
                        return newConfig;
                    }
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        } catch (Exception e) {
            if (e != null) {
                DownloadLog.info("ConfigManager", "loadConfigFromNet exception : " + e.toString());
            }
        } finally {
            // Disconnects on every path, including the early return of a new config.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return tmp;
    }

    private void applyShortcutItems(Config newConfig) {
        // Does nothing unless the master switch is on and requests are agreed. Logos for both
        // shortcut lists load with false and the mini-browser item with true, then
        // fixed-notification icons are pre-downloaded.
        boolean switchOn = SettingsUtils.isMasterSwitchOn(context);
        DownloadLog.info("ConfigManager", "acmeInputMasterSwitch = " + switchOn);
        if (switchOn && SettingsUtils.isRequestAgreed(context)) {
            if (newConfig != null) {
                ArrayList<ConfigItem> sdkShortcutItemList = newConfig.sdk_popup_shortcut_items;
                if (sdkShortcutItemList != null && sdkShortcutItemList.size() > 0) {
                    for (ConfigItem item : sdkShortcutItemList) {
                        ShortcutHelper.loadLogoBitmap(context, item, null, false);
                    }
                }

                ArrayList<ConfigItem> webShortcutItemList = newConfig.web_popup_shortcut_items;
                if (webShortcutItemList != null && webShortcutItemList.size() > 0) {
                    for (ConfigItem item : webShortcutItemList) {
                        ShortcutHelper.loadLogoBitmap(context, item, null, false);
                    }
                }
                ShortcutHelper.loadLogoBitmap(context, newConfig.mini_browser_item, null, true);

                FixedNotificationManager.getInstance().preDownloadFixedNotificationIcon(newConfig, context);
            }
        }
    }

    private static long getLastRequestTime(Context context) {
        // The same key is kept in two stores: here in a file through HotwordsUtils, and in shared
        // preferences below.
        long time = HotwordsUtils.readLongFromFile(context, "hotwords_strategy_requested_time");
        return time;
    }

    private static long getLastRequestTimeFromPrefs(Context context) {
        long time = SharedPrefsHelper.getLong(context, "hotwords_strategy_requested_time");
        return time;
    }

    private static void saveRequestTime(Context context) {
        SharedPrefsHelper.putLong(context, "hotwords_strategy_requested_time", System.currentTimeMillis());
    }

    private static boolean isUpushForceClosed(Context context) {
        boolean result = SharedPrefsHelper.getFlag(context, "hotwords_upush_force_close_sign");
        return result;
    }

    private static void setUpushForceClosed(Context context, boolean forceClosed) {
        SharedPrefsHelper.putBoolean(context, "hotwords_upush_force_close_sign", forceClosed);
    }

    private static void markRequested(Context context) {
        // Writes the file copy of the request time that isConfigStale reads.
        HotwordsUtils.writeLongToFile(context, "hotwords_strategy_requested_time", System.currentTimeMillis());
    }

    public void saveConfigJson(Config config, String filePath) {
        // Writes only configs that have originJson, i.e. ones from the server. The file is
        // overwritten in full with the platform default charset, and a write failure is only
        // printed.
        if (config != null) {
            if (!TextUtils.isEmpty(config.originJson)) {
                OutputStreamWriter writer = null;
                try {
                    EncryptedSession session = new EncryptedSession();
                    String fileContent = config.originJson;
                    writer = new OutputStreamWriter(new FileOutputStream(filePath));
                    writer.write(fileContent);
                    writer.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static boolean containsString(ArrayList<String> list, String target) {
        boolean result = false;
        // Returns false for a null or empty list or an empty target; otherwise true on the first
        // exact match.
        if (list == null || list.size() == 0 || TextUtils.isEmpty(target)) {
            return result;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (target.equals(list.get(i))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isUseX5Core() {
        // Defaults to true while no config is in memory; this method does not load one.
        boolean result = true;
        if (this.config != null) {
            result = this.config.use_x5_core;
        }
        DownloadLog.info("ConfigManager", "isUserX5Core = " + result);
        return result;
    }

    public boolean isRequesting() {
        return requesting;
    }
}
