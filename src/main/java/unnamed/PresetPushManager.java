/*
 * Singleton that keeps preset news-push data. It refreshes the data from a config server and
 * caches the raw JSON in a file under the app's files dir, falling back to a bundled asset. It
 * schedules alarms at the configured "H:mm" show times for the current day. showPresetPush builds
 * the notification and then removes the shown item from the cached file. The in-memory presetPush
 * is loaded lazily under lock. A checked time in shared preferences records the day alarms were
 * set, and two request-time records gate network refreshes.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.presetpush.HotwordsPresetPushAlarmReceiver;
import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;
import sogou.mobile.explorer.hotwords.serialize.HotwordsPresetPush;
import sogou.mobile.explorer.hotwords.serialize.HotwordsPresetPushItem;
import sogou.mobile.explorer.hotwords.serialize.PushItem;

public class PresetPushManager {

    private static final String TAG_PRESETPUSH = "preset push";
    private Context context;
    private File jsonFile;
    private HotwordsPresetPush presetPush;
    /**
     * Created once; the Context from the first getInstance call is kept, and contexts passed in
     * later calls are ignored.
     */
    private static PresetPushManager instance;
    /**
     * Guards presetPush in updatePresetPush and getPresetPush; removeShownPush changes the data it
     * gets from getPresetPush after the lock is released.
     */
    private Object lock = new Object();

    private PresetPushManager(Context context) {
        Logger.trace();
        this.context = context;
        // The constructor creates the hot_sdk dir and the cache file so later reads and writes
        // have a target. If the file holds no parsable JSON object, loading falls back to the
        // asset.
        jsonFile = new File(context.getFilesDir() + "/hot_sdk/hotwords_news_push.json");
        FileHelper.createDirs(jsonFile.getParent().toString());
        FileHelper.createFile(jsonFile.toString());
    }

    public File getFile(Context context) {
        // The constructor already sets jsonFile, so normally the stored file is returned and the
        // context argument goes unused.
        if (jsonFile == null) {
            jsonFile = new File(context.getFilesDir() + "/hot_sdk/hotwords_news_push.json");
        }
        return jsonFile;
    }

    public static synchronized PresetPushManager getInstance(Context context) {
        if (instance == null)
            instance = new PresetPushManager(context);
        return instance;
    }

    /**
     * 获得检查配置文件的时间间隔，默认为1小时
     */
    private long getIntervalMillis(Context context) {
        ConfigItem config = getConfigItem(context);
        // Default is one hour. A configured interval of 3 gives 3 * 3,600,000 = 10,800,000 ms,
        // while a zero, negative or missing interval keeps the default. The 1000L makes the
        // product a long, so large hour counts cannot overflow int.
        long intervalMillis = 1000 * 60 * 60;
        if (config != null) {
            int intervalHours = config.getInterval();
            if (intervalHours > 0)
                intervalMillis = intervalHours * 1000L * 60 * 60;
        }
        return intervalMillis;
    }

    public HotwordsPresetPush updatePresetPush() {
        synchronized (lock) {
            Logger.trace();

            // Lazy load from the cache file, or the asset, on first use.
            if (presetPush == null) {
                presetPush = loadPresetPushDatas();
            }

            boolean sogouInputMasterSwitch = SettingsUtils.isMasterSwitchOn(context);
            Logger.log(TAG_PRESETPUSH, "sogouInputMasterSwitch = " + sogouInputMasterSwitch);
            boolean requestConfig = SettingsUtils.isRequestAgreed(context);
            boolean requestForInterval = isRequestDue();
            boolean oldRequestForInterval = isCheckDue();

            Logger.log(TAG_PRESETPUSH, "isAgreeRequest = " + requestConfig
                    + ";load for interval =" + requestForInterval
                    + ";load for old interval =" + oldRequestForInterval);
            // The server is asked only when the master switch and request consent are on and both
            // request-time records are older than the interval. Otherwise the cached data is
            // returned unchanged.
            if (sogouInputMasterSwitch && requestConfig
                    && requestForInterval && oldRequestForInterval) {
                // "0" is sent as the strategy id when nothing has been loaded;
                // loadPresetPushFromNet also maps an empty id to "0".
                String strategyId = String.valueOf(0);
                if (presetPush != null) {
                    strategyId = presetPush.strategy_id;
                }
                HotwordsPresetPush config = loadPresetPushFromNet(strategyId);
                // A failed fetch gives null, and a fetch without a strategy_id is ignored; in both
                // cases the previous presetPush stays in use.
                if (config != null
                        && !TextUtils.isEmpty(config.strategy_id)) {
                    presetPush = config;
                }
            }
            //如果网络获取推送失败，则使用上次成功获取的
            return presetPush;
        }
    }

    private boolean isRequestDue() {
        // Uses the request time stored through HotwordsUtils' file storage. isCheckDue uses the
        // shared-preferences copy under the same key, and a refresh needs both to be due.
        return System.currentTimeMillis() - getRequestTime(context) > getIntervalMillis(context);
    }

    private boolean isCheckDue() {
        return System.currentTimeMillis() - getStoredRequestTime(context) > getIntervalMillis(context);
    }


    /**
     * Shared-preferences copy of the last request time; it is saved together with the file copy
     * after each answered request.
     */
    private static long getStoredRequestTime(Context context) {
        return SharedPrefsHelper.getLong(context, "hotwords_preset_push_datas_request_time");
    }

    private static void saveStoredRequestTime(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        SharedPrefsHelper.putLong(context, "hotwords_preset_push_datas_request_time", currentTimeMillis);
    }

    public ConfigItem getConfigItem(Context context) {
        Config config = HotwordsConfigManager.getInstance(context).getCachedConfig();
        ConfigItem item = null;

        // Null means no config is cached; callers treat that as nothing to schedule or show.
        if (config == null) {
            Logger.log(TAG_PRESETPUSH, "getConfigFromLocal is null !!!");
        } else {
            item = config.getHotwordsPresetPushItem();
        }

        return item;
    }

    /**
     * 优先从保存file，没有的话再从assets里的配置文件取
     */
    public HotwordsPresetPush getPresetPush() {
        synchronized (lock) {
            if (presetPush == null) {
                presetPush = loadPresetPushDatas();
            }
            return presetPush;
        }
    }

    private HotwordsPresetPush loadPresetPushDatas() {
        JsonObject response = null;
        Reader reader = null;

        JsonParser parser = new JsonParser();
        try {
            // The saved file is tried first. Any exception, including a parse result that is not a
            // JsonObject, falls through to the bundled asset.
            String fileData = AppUtils2.readFileToString(jsonFile);
            response = (JsonObject) new JsonParser().parse(fileData);
            Logger.log(TAG_PRESETPUSH, "load preset push datas from file = " + fileData);
        } catch (Exception e) {
            if (e != null)
                Logger.log(TAG_PRESETPUSH, "read from file failure: " + e.getMessage());
            // Asset fallback: if this also fails, response stays null and the method returns null.
            try {
                reader = new InputStreamReader(context.getAssets().open("config/hotwords_news_push.json"));
                response = (JsonObject) parser.parse(reader);
            } catch (Exception ex) {
                if (ex != null)
                    Logger.log(TAG_PRESETPUSH, "read from Assets failure : " + ex.toString());
            } finally {
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }

        HotwordsPresetPush presetPush = null;
        if (response != null) {
            presetPush = new HotwordsPresetPush();
            presetPush.populateData(response);
        }
        return presetPush;
    }

    private HotwordsPresetPush loadPresetPushFromNet(String strategy_id) {
        Logger.log(TAG_PRESETPUSH, "loadPresetPushFromNet strategyId = " + strategy_id);
        // This local shadows the field; it stays null when offline or when an exception occurs.
        // this.presetPush is read only to get json_name.
        HotwordsPresetPush presetPush = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;

        if (AppUtils2.isNetworkConnected(context)) {
            if (TextUtils.isEmpty(strategy_id))
                strategy_id = String.valueOf(0);
            HotwordsPresetPush configItem = new HotwordsPresetPush();
            try {
                long activeTime = SettingsUtils.getActiveTime(context);
                // An activation time of 0 means none is stored yet, so the current time is sent
                // and saved as the first activation time for later requests.
                if (activeTime == 0) {
                    activeTime = System.currentTimeMillis();
                    //热词首次激活时间，保留不变
                    SettingsUtils.saveActiveTime(context);
                }
                String json_name = "";
                if (this.presetPush != null && !TextUtils.isEmpty(this.presetPush.json_name)) {
                    json_name = this.presetPush.json_name;
                }
                StringBuilder builder = new StringBuilder();
                // The query carries the strategy id, the previous json_name (empty if none), the
                // activation time, both channels and last-time values from several helpers.
                // HotwordsUtils.getUrlParams then appends further parameters.
                builder.append("strategy_id=").append(strategy_id)
                        .append("&json_name=").append(json_name)
                        .append("&active_time=").append(activeTime)
                        .append("&sogou_channel=").append(SettingsUtils.getChannel(context))
                        .append("&sogou_first_channel=").append(SettingsUtils.getFirstChannel(context))
                        .append("&app_last_time=").append(AppLastTimeHelper.getInstance().getLastTime(context))
                        .append("&custom_last_time=").append(CustomNotificationHelper.getLastShowTime(context))
                        .append("&reci_last_time=").append(HotwordsPingbackManager.getInstance().getLastTime(context));
                builder.append(HotwordsUtils.getUrlParams(context));
                String address = "http://config.example/news?" + builder.toString();
                Logger.log(TAG_PRESETPUSH, "request url = " + address);
                URL url = new URL(address);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                // Connect timeout is 10 s and read timeout 30 s; a timeout throws and lands in the
                // catch below.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod("GET");
                conn.connect();
                int responseCode = conn.getResponseCode();
                if (responseCode == 200) {
                    InputStream in = conn.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
                    reader = new BufferedReader(inputStreamReader);
                    StringBuilder bufferBuilder = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so the body is joined into a single line before
                    // parsing.
                    while ((line = reader.readLine()) != null) {
                        bufferBuilder.append(line);
                    }

                    String jsonResponse = bufferBuilder.toString();
                    Logger.log(TAG_PRESETPUSH, "preset push json==  " + jsonResponse);
                    // An empty body, "{}" or "[]" yields null and leaves the cache file untouched.
                    // Any other body is parsed, and the raw text overwrites the cache file.
                    if (TextUtils.isEmpty(jsonResponse) || jsonResponse.length() == 0 ||
                            jsonResponse.equals("{}") || jsonResponse.equals("[]")) {
                        configItem = null;
                    } else {
                        JsonParser parser = new JsonParser();
                        JsonObject json = (JsonObject) parser.parse(jsonResponse);
                        configItem.populateData(json);
                        //写入本地文件
                        writeFile(jsonResponse, getFile(context).getPath());
                    }
                } else {
                    Logger.log(TAG_PRESETPUSH, "responseCode = " + conn.getResponseCode());
                    configItem = null;
                }
                //记录最后一次请求热词推送配置文件的时间
                saveRequestTime(context);
                // Both request times are saved after any answered request, including non-200 or
                // empty ones, so the next try waits a full interval. An exception skips this step,
                // so the next update retries.
                saveStoredRequestTime(context);
                presetPush = configItem;
            } catch (Exception ex) {
                if (ex != null)
                    Logger.log(TAG_PRESETPUSH, "loadConfigFromNet exception : " + ex.toString());
            } finally {
                // The reader wraps the response stream, so closing it closes that stream before
                // disconnect releases the connection.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ex) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            Logger.log(TAG_PRESETPUSH, "config from network : " + presetPush);
        }
        return presetPush;
    }

    private long getRequestTime(Context context) {
        return HotwordsUtils.readLongFromFile(context, "hotwords_preset_push_datas_request_time");
    }

    private void saveRequestTime(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        HotwordsUtils.writeLongToFile(context, "hotwords_preset_push_datas_request_time", currentTimeMillis);
    }

    private void saveCheckedTime(Context context, long time) {
        // Holds the time of the latest alarm set. resetCheckedTime writes 0, which makes isNewDay
        // true and makes cancelAlarms return early.
        SharedPrefsHelper.putLong(context, "hotwords_preset_push_checked_time", time);
    }

    private void resetCheckedTime(Context context) {
        Logger.log(TAG_PRESETPUSH, "reset preset push checked time");
        SharedPrefsHelper.putLong(context, "hotwords_preset_push_checked_time", 0L);
    }

    private long getCheckedTime(Context context) {
        return SharedPrefsHelper.getLong(context, "hotwords_preset_push_checked_time");
    }

    public void writeFile(String json, String path) {
        OutputStreamWriter osw = null;

        try {
            // Overwrites the file with the platform default charset. Errors are only printed, so a
            // failed write can leave old or partial content.
            osw = new OutputStreamWriter(new FileOutputStream(path));
            osw.write(json);
            osw.flush();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (osw != null) {
                try {
                    osw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Alarms are set only when shouldShowPresetPush passes, which includes requiring that no alarm
     * was recorded for today.
     */
    public void maybeScheduleAlarms() {
        if (shouldShowPresetPush(context)) {
            scheduleAlarms();
        }
    }

    /**
     * Schedule alarms into the AlarmManager.
     */
    public void scheduleAlarms() {
        try {
            ConfigItem item = getConfigItem(context);
            if (item == null) {
                Logger.log(TAG_PRESETPUSH, "preset push datas is null !!!");
            } else {
                ArrayList<String> times = item.getPresetPushShowTimes();
                if (times == null || times.size() == 0) {
                    Logger.log(TAG_PRESETPUSH, "preset_push_show_times is null");
                } else {
                    int preset_push_show_times_length = times.size();
                    // One Calendar holding the current moment is reused, and only hour and minute
                    // change. Each time therefore lands on today's date with the current seconds
                    // and milliseconds.
                    Calendar calendar = Calendar.getInstance();
                    for (int counter = 0; counter < preset_push_show_times_length; counter++) {
                        String time = times.get(counter);
                        // Entries without a colon are skipped. A non-numeric part throws
                        // NumberFormatException, and the outer catch then ends scheduling for all
                        // later entries.
                        if (!TextUtils.isEmpty(time) && time.contains(":")) {
                            String separator = ":";
                            String[] split = time.split(separator);
                            int hour = Integer.parseInt(split[0]);
                            int minute = Integer.parseInt(split[1]);
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);
                            long setTime = calendar.getTimeInMillis();
                            // Past times are skipped. At 14:30 with ["09:00","20:15"], only 20:15
                            // is set, as index 1 with request code 60004, and its time becomes the
                            // checked time.
                            if (System.currentTimeMillis() <= setTime) {
                                Logger.log(TAG_PRESETPUSH, "preset push alarm at:" + time);
                                setAlarm(context, counter, setTime, time);
                                //记录设置闹钟的日期
                                saveCheckedTime(context, setTime);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            if (e != null)
                Logger.log(TAG_PRESETPUSH, "exception message :" + e.getMessage());
        }
    }

    public static void setAlarm(Context context, int index, long setTime, String time) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, HotwordsPresetPushAlarmReceiver.class);
            intent.putExtra("hotwords_preset_push_alarm_time", setTime);
            intent.putExtra("hotwords_preset_push_alarm_show_time", time);
            // Request code 60003 + index gives each show time its own alarm. FLAG_UPDATE_CURRENT
            // makes a repeat call for the same index replace the extras and the alarm time.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    60003 + index, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, setTime, pendingIntent);
        } catch (Exception ex) {
            Logger.log(TAG_PRESETPUSH, "set alarm failure : " + ex.toString());
            // Rethrown wrapped; in scheduleAlarms this aborts the remaining times through its
            // catch.
            throw new RuntimeException(ex);
        }
    }

    public void cancelAlarms(Context context) {
        try {
            long time = getCheckedTime(context);
            // A checked time of 0 means no alarm has been recorded since the last reset, so there
            // is nothing to cancel.
            if (time == 0)
                return;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            ConfigItem item = getConfigItem(this.context);
            if (item == null) {
                Logger.log(TAG_PRESETPUSH, "preset push datas is null !!!");
            } else {
                ArrayList<String> times = item.getPresetPushShowTimes();
                if (times == null || times.size() == 0) {
                    Logger.log(TAG_PRESETPUSH, "preset_push_show_times is null");
                } else {
                    int preset_push_show_times_length = times.size();
                    for (int counter = 0; counter < preset_push_show_times_length; counter++) {
                        // The PendingIntent matches the scheduled one by component and request
                        // code, because intent matching ignores extras. Indices follow the list
                        // size of the current config.
                        Intent intent = new Intent(context, HotwordsPresetPushAlarmReceiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                                60003 + counter, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmManager.cancel(pendingIntent);
                    }
                    Logger.log(TAG_PRESETPUSH, "cancel all preset push alarm");
                    //取消闹钟后，重置checked time，立刻可以重新设置闹钟
                    resetCheckedTime(context);
                }
            }
        } catch (Exception ex) {

        }
    }

    public void showPresetPush(Context context, String showTime) {
        // Uses cached data without a network refresh; each of the three null checks below ends the
        // call without showing anything.
        HotwordsPresetPush presetPushDatas = getPresetPush();
        Logger.log(TAG_PRESETPUSH, "presetPushDatas = " + presetPushDatas);

        if (presetPushDatas == null) {
            Logger.log(TAG_PRESETPUSH, "getPresetPushFromLocal is null");
            return;
        }

        HotwordsPresetPushItem presetPushItem = presetPushDatas.getShowPresetPushItem();
        if (presetPushItem == null) {
            Logger.log(TAG_PRESETPUSH, "presetPushItem is null");
            return;
        }

        ConfigItem presetPushConfigItem = getConfigItem(context);
        if (presetPushConfigItem == null) {
            Logger.log(TAG_PRESETPUSH, "presetPushConfigItem is null");
            return;
        }

        PushItem pushItem = new PushItem();
        // appid comes from the config item, while news id, text, URL and icon come from the chosen
        // preset item.
        pushItem.appid = presetPushConfigItem.id;
        pushItem.newsId = presetPushItem.id;
        pushItem.title = presetPushItem.title;
        pushItem.m = presetPushItem.content;
        pushItem.r = presetPushItem.url;
        pushItem.icon = presetPushItem.icon;
        pushItem.type = "preset";
        pushItem.showTime = showTime;
        pushItem.delayShowTime = presetPushConfigItem.getScreenUnlockDelayTime();
        pushItem.showFloatingPopup = presetPushConfigItem.show_floating_popup;
        pushItem.floatingShowTime = presetPushConfigItem.getFloatingShowTime();
        //异步加载图片
        PresetPushIconTask presetPushIconTask = new PresetPushIconTask(context,
                pushItem, presetPushItem.icon);
        // The icon loads asynchronously, so the removal, the saved show time and the pingback
        // below happen before the notification appears.
        presetPushIconTask.execute(new Integer[0]);

        //当前显示出来的推送，从推送列表中移除
        removeShownPush(context);
        //保存展现的时间
        saveLastShowTime(context);
        reportEvent(context, pushItem.newsId, pushItem.showTime, "NativeNewsPushShow");
    }

    public void removeShownPush(Context context) {
        HotwordsPresetPush presetPushDatas = getPresetPush();
        if (presetPushDatas != null) {
            // The shown item is removed in memory, and the data's toString() is then written over
            // the cache file, which loadPresetPushDatas reads when no data is held in memory.
            presetPushDatas.removeShowedItem();
            Logger.log(TAG_PRESETPUSH, "remove after presetPushDatas = " + presetPushDatas.toString());
            writeFile(presetPushDatas.toString(), getFile(context).getPath());
        }
    }

    public boolean shouldShowPresetPush(Context context) {
        // Checks run in order and the first failure returns false. Unfinished mini launch setup,
        // missing config or a disabled show flag also cancel existing alarms. A master switch that
        // is off, no network, an alarm already set today or disabled mini push all leave alarms in
        // place.
        boolean isMasterPushon = SettingsUtils.isMasterSwitchOn(context);
        Logger.log(TAG_PRESETPUSH, "sogouInputMasterSwitch = " + isMasterPushon);
        if (!isMasterPushon)

        {
            return false;
        }

        boolean isNetwork = AppUtils2.isNetworkConnected(context);
        Logger.log(TAG_PRESETPUSH, "isNetworkConnected = " + isNetwork);

        if (!isNetwork)

        {
            return false;
        }

        final boolean startCheckPresetPush = isNewDay(context);
        Logger.log(TAG_PRESETPUSH, "today startCheckPresetPush = " + startCheckPresetPush);

        if (!startCheckPresetPush)

        {
            return false;
        }

        boolean isFinishIssueMiniLaunch = ImmediateLaunchStore.isFinishIssueMini(context);
        Logger.log(TAG_PRESETPUSH, "isFinishIssueMiniLaunch = " + isFinishIssueMiniLaunch);
        if (!isFinishIssueMiniLaunch) {
            cancelAlarms(this.context);
            //未初始化完成拉取推送配置文件，清除闹钟，返回当前不显示推送
            return false;
        }


        ConfigItem item = getConfigItem(context);
        if (item == null) {
            Logger.log(TAG_PRESETPUSH, "preset push datas is null !!!");
            cancelAlarms(this.context);
            return false;
        }

        boolean isMiniPushEnabled = MiniPushNotifier.isMiniPushEnabled(context);

        if (!isMiniPushEnabled)

        {
            Logger.log(TAG_PRESETPUSH, "push switch is off in settings!");
            return false;
        }

        boolean isShowPresetPush = item.isShowPresetPush();
        Logger.log(TAG_PRESETPUSH, "isShowPresetPush = " + isShowPresetPush);

        if (!isShowPresetPush) {
            cancelAlarms(this.context);
            return false;
        }

        return true;
    }

    /**
     * 判断是否已到第二天
     */
    public boolean isNewDay(Context context) {
        boolean result = true;
        long checkedTime = getCheckedTime(context);
        // A stored 0 means the time was reset or never set, and it counts as a new day.
        if (checkedTime == 0) {
            //如果本地存储的checked time == 0，说明被清除了，需要重新开始设置闹钟。
            return true;
        }

        Date recordDate = new Date(checkedTime);

        Calendar today = Calendar.getInstance();
        today.setTime(new Date());

        Calendar record = Calendar.getInstance();
        record.setTime(recordDate);

        // A matching year, month and day means alarms were already set today. For example, a
        // checked time of today at 20:15 gives false until the date changes.
        if (today.get(Calendar.YEAR) == record.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == record.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == record.get(Calendar.DAY_OF_MONTH)) {
            result = false;
        }
        return result;
    }

    public static long getLastShowTime(Context context) {
        return HotwordsUtils.readLongFromFile(context, "hotwords_last_push_show_time");
    }

    /**
     * Written by showPresetPush each time a push is shown.
     */
    public static void saveLastShowTime(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        HotwordsUtils.writeLongToFile(context, "hotwords_last_push_show_time", currentTimeMillis);
    }

    public static void reportEvent(Context context, String id, String showTime, String event) {
        JSONObject obj = new JSONObject();
        // A failed put is ignored, and the pingback is still sent with whichever fields were
        // added.
        try {
            obj.put("id", id);
            obj.put("time", showTime);
        } catch (Exception e) {
        }
        PingbackUtil.sendPingbackWithValue(context, event, obj);
    }


}
