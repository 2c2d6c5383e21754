/*
 * Decides whether a persistent notification may be shown and drives its lifecycle.
 * shouldShowFixedNotification runs an ordered chain of gates over settings, OS version, cached
 * config and installed packages. The start and refresh paths start
 * HotwordsFixedNotificationService and set a shown flag in shared preferences, which many methods
 * here read back through checkFixedNotificationShowed. The singleton also holds the running
 * service, registered through setService, and two logo bitmaps that
 * preDownloadFixedNotificationIcon downloads and getLogoBitmap reloads from disk. Static helpers
 * read and write private files and parse a bracketed list string into a queue, and the report
 * methods send pingbacks tagged with the config item's id.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.fixednotification.HotwordsFixedNotificationService;
import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

public class FixedNotificationManager {

    /**
     * Singleton instance, created on the first getInstance call and reused afterwards.
     */
    private static FixedNotificationManager myManager = null;
    /**
     * Running service registered through setService. cancelFixedNotification releases and clears
     * it, and refreshHotwordSearch does nothing while it is null.
     */
    private HotwordsFixedNotificationService service;
    /**
     * Cached icons: logoBitmap comes from icon_url and is used when the mini has been issued,
     * logoBitmapNoMini comes from icon_url_uninstall_mini. Each is filled by
     * preDownloadFixedNotificationIcon or loaded lazily from disk in getLogoBitmap.
     */
    private Bitmap logoBitmap, logoBitmapNoMini;

    private FixedNotificationManager() {
    }

    public static FixedNotificationManager getInstance() {
        if (myManager == null) {
            myManager = new FixedNotificationManager();
        }
        return myManager;
    }

    /**
     * Main entry point. If the shown flag is set, it re-validates and may cancel. Otherwise it
     * tries to start. In both cases shouldShowFixedNotification decides the outcome.
     */
    public void checkFixedNotification(Context context) {
        Logger2.debug("fixed notification", "checkFixedNotification");

        boolean isShowed = checkFixedNotificationShowed(context);
        if (isShowed) {
            checkFixedNotificationState(context);
        } else {
            startFixedNotification(context);
        }
    }

    /**
     * Acts only when the flag says shown, and cancels once the gates in
     * shouldShowFixedNotification no longer pass. This method never starts the notification.
     */
    public void checkFixedNotificationState(Context context) {
        Logger2.debug("fixed notification", "checkFixedNotificationState");

        boolean isShowed = checkFixedNotificationShowed(context);
        if (isShowed) {
            boolean shouldShow = shouldShowFixedNotification(context);
            Logger2.debug("fixed notification", "isShowFixedNotification =" + shouldShow);
            if (!shouldShow) {
                cancelFixedNotification(context);
            }
        }
    }

    /**
     * Returns without action on Android M and above, with no cached config, or with no
     * fixed-notification item. A mini-only item causes a cancel. Otherwise it starts the
     * notification if it is not already flagged shown, and startFixedNotification still applies
     * the full gate chain.
     */
    public void checkUninstallFixedNotification(Context context) {
        Logger2.log("checkFixedNotificationUninstallSemob");
        if (HotwordsUtils.isMarshmallowOrAbove()) {
            Logger2.debug("hotwords list", "Is Android M version !");
            return;
        }
        HotwordsConfigManager configManager = HotwordsConfigManager.getInstance(context);
        Config config = configManager.getCachedConfig();
        if (config == null) {
            Logger2.debug("fixed notification", "local config is null !!!");
            return;
        }
        ConfigItem item = config.getFixedNotificationItem();
        if (item == null) {
            Logger2.debug("fixed notification", "fixedNotification item is null !!!");
            return;
        }
        boolean showWithMiniOnly = item.isShowWithMiniOnly();
        Logger2.debug("fixed notification", "showWithMiniOnly =" + showWithMiniOnly);
        if (showWithMiniOnly) {
            cancelFixedNotification(context);
            return;
        }
        boolean isShowed = checkFixedNotificationShowed(context);
        if (!isShowed) {
            startFixedNotification(context);
        }
    }

    /**
     * Returns the fixed-notification item of the cached config, or null when no config is cached
     * or the config has no such item.
     */
    public ConfigItem getConfigItem(Context context) {
        ConfigItem item = null;
        HotwordsConfigManager configManager = HotwordsConfigManager.getInstance(context);
        Config config = configManager.getCachedConfig();

        if (config == null) {
            return item;
        }
        item = config.getFixedNotificationItem();
        return item;
    }

    /**
     * Starts the service and sets the shown flag only when every gate passes. The flag is not
     * checked first, so callers such as checkFixedNotification are what keep an already shown
     * notification from being started again.
     */
    public void startFixedNotification(Context context) {
        Logger2.debug("fixed notification", "--- start fixed notification service --");
        if (shouldShowFixedNotification(context)) {
            Intent intent = new Intent(context, HotwordsFixedNotificationService.class);
            context.startService(intent);
            // The flag is set as soon as startService returns, before the service has done
            // anything.
            FixedNotificationManager.getInstance().updateShowedState(context, true);
        }
    }

    /**
     * When the flag is not set, this follows the same gated start path as startFixedNotification.
     */
    public void refreshFixedNotification(Context context) {
        Logger2.debug("fixed notification", "--- start fixed notification service --");
        boolean isShowed = checkFixedNotificationShowed(context);
        // 如果通知栏已展开，则刷新热词
        if (isShowed) {
            Logger2.debug("fixed notification", "refreshHotwordSearch");
            refreshHotwordSearch();
        } else if (shouldShowFixedNotification(context)) {
            Intent intent = new Intent(context, HotwordsFixedNotificationService.class);
            context.startService(intent);
            FixedNotificationManager.getInstance().updateShowedState(context, true);
        }
    }

    /**
     * Does nothing unless the shown flag is set, so repeated calls report the cancellation only
     * once. The flag is cleared first, then notification 60002 is cancelled, the service is
     * released and dropped, and a TopNotiBarCanceled pingback is sent. Any exception is swallowed,
     * and the steps already done stay done.
     */
    public void cancelFixedNotification(Context context) {
        try {
            Logger2.debug("fixed notification", "cancelFixedNotification");
            boolean isShowed = checkFixedNotificationShowed(context);
            if (isShowed) {
                FixedNotificationManager.getInstance().updateShowedState(context, false);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(60002);
                if (service != null) {
                    service.release();
                    service = null;
                }
                reportNotiBarCanceled(context);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shown flag stored in shared preferences under hotwords_fixed_notification_showed_sign, so it
     * outlives the process and the singleton.
     */
    public boolean isFixedNotificationShowed(Context context) {
        return SharedPrefsHelper.getBoolean(context, "hotwords_fixed_notification_showed_sign");
    }

    public void setFixedNotificationShowed(Context context, boolean isShowed) {
        SharedPrefsHelper.putBoolean(context, "hotwords_fixed_notification_showed_sign", isShowed);
    }

    /**
     * Sends TopNotiBarDeleted only when the flag says shown and the config item is mini-only. The
     * shown flag itself is left unchanged.
     */
    public void reportNotiBarDeleted(Context context) {
        boolean isShowed = checkFixedNotificationShowed(context);
        if (!isShowed) return;
        ConfigItem item = getConfigItem(context);
        if (item != null && item.isShowWithMiniOnly()) {
            FixedNotificationManager.getInstance().reportNotiBarEvent(context, "TopNotiBarDeleted");
        }
    }

    /**
     * Gates run in order and the first failing one returns false: master switch on, below Android
     * M, black-user preference unset (default false), SDK 16 or higher, connection consent, local
     * switch on (default on), a fixed browser package not installed, cached config and item
     * present, the item's show switch on, then either mini issued (mini-only items) or the expand
     * controller passing, then current channel not in avoid_channel, and finally no avoid_apps
     * package installed.
     */
    public boolean shouldShowFixedNotification(Context context) {

        String currentChannel = null;
        boolean isStartExpand = false;

        // 跟随设置
        boolean masterSwitch = SettingsUtils.isMasterSwitchOpen(context);
        Logger2.debug("fixed notification", "sogouInputMasterSwitch = " + masterSwitch);
        if (!masterSwitch)
            return false;

        // Android M and above are always rejected here, so the SDK 16 gate below only filters
        // older versions.
        if (HotwordsUtils.isMarshmallowOrAbove()) {
            Logger2.debug("hotwords list", "Is Android M version !");
            return false;
        }

        boolean isBlackUser = SharedPrefsHelper.getBooleanOrDefault(context, "PingbackAppPopupBlackUser", false);
        Logger2.debug("fixed notification", "isBlackUser = " + isBlackUser);
        if (isBlackUser) return false;

        boolean isOsSupport = isOsSupported();
        Logger2.debug("fixed notification", "isOsSupport = " + isOsSupport);
        if (!isOsSupport) return false;

        boolean isAgreeConnect = SettingsUtils.isAgreeConnect(context);
        Logger2.debug("fixed notification", "isAgreeConnect = " + isAgreeConnect);
        if (!isAgreeConnect) return false;

        boolean isSwitchOpen = isFixedNotificationSwitchOpen(context);
        Logger2.debug("fixed notification", "isFixedNotificationSwitchOpen = " + isSwitchOpen);
        if (!isSwitchOpen) return false;

        boolean isSogouBrowserInstalled = AppUtils2.isPackageInstalled(context, "sogou.mobile.explorer");
        Logger2.debug("fixed notification", "isSogouBrowserInstalled = " + isSogouBrowserInstalled);
        if (isSogouBrowserInstalled) return false;

        HotwordsConfigManager configManager = HotwordsConfigManager.getInstance(context);
        Config config = configManager.getCachedConfig();
        if (config == null) {
            Logger2.debug("fixed notification", "local config is null !!!");
            return false;
        }
        ConfigItem item = config.getFixedNotificationItem();
        if (item == null) {
            Logger2.debug("fixed notification", "fixedNotification item is null !!!");
            return false;
        }

        // 开关控制
        boolean showFixedNotification = item.isShowFixedNotification();
        Logger2.debug("fixed notification", "showFixedNotification =" + showFixedNotification);
        if (!showFixedNotification) return false;

        boolean showWithMiniOnly = item.isShowWithMiniOnly();
        Logger2.debug("fixed notification", "showWithMiniOnly =" + showWithMiniOnly);
        // Mini-only items depend only on whether the mini has been issued. Other items instead
        // pass or fail on ExpandController with the config's expand interval.
        if (showWithMiniOnly) {
            boolean hasMini = ImmediateLaunchStore.isFinishIssueMini(context);
            Logger2.debug("fixed notification", "isFinishIssueMini =" + hasMini);
            if (!hasMini) return false;
        } else {
            isStartExpand = ExpandController.isStartExpand(context, config.getExpandInterval());
            Logger2.debug("fixed notification", "isStartExpand = " + isStartExpand + ";expandInterval = " + config.getExpandInterval());
            if (!isStartExpand) return false;
        }

        // 渠道
        currentChannel = SettingsUtils.getChannel(context);
        // A current channel listed in the item's avoid_channel hides the notification.
        boolean containChannel = HotwordsConfigManager.containsString(item.avoid_channel, currentChannel);
        Logger2.debug("fixed notification", "currentChannel=" + currentChannel + ";isAvoidChannel = " + containChannel);
        if (containChannel) return false;

        // 黑名单
        boolean hasAvoidApps = AppUtils2.isAnyPackageInstalled(context, item.avoid_apps);
        Logger2.debug("fixed notification", "hasAvoidAppInstalled = " + hasAvoidApps);
        return !hasAvoidApps;
    }


    /**
     * Local user switch stored in shared preferences. isFixedNotificationSwitchOpen treats an
     * absent value as open.
     */
    public static void setFixedNotificationSwitch(Context context, boolean open) {
        SharedPrefsHelper.putBoolean(context, "hotwords_fixed_notification_setting_switch", open);
    }

    public static boolean isFixedNotificationSwitchOpen(Context context) {
        return SharedPrefsHelper.getBooleanOrDefault(context, "hotwords_fixed_notification_setting_switch", true);
    }

    /**
     * Parses a bracketed, comma-separated string into a fair queue of capacity 200. All spaces are
     * removed, the first and last characters are dropped, and the rest is split on commas.
     * Example: "[a, b, c]" becomes "a,b,c", giving the queue a, b, c. "[]" gives a queue holding
     * one empty string. Null input, input shorter than two characters, or more than 200 elements
     * (the constructor rejects them) all end in the catch and return null.
     */
    public static ArrayBlockingQueue<String> toBlockingQueue(String cacheString) {
        ArrayBlockingQueue<String> queue = null;
        try {
            String blankRemoveStr = cacheString.replace(" ", "");
            String expData = blankRemoveStr.substring(1, blankRemoveStr.length() - 1);
            List<String> blockingListof_e = Arrays.asList(expData.split(","));
            queue = new ArrayBlockingQueue<String>(200, true, blockingListof_e);
        } catch (Exception e) {
        }

        return queue;
    }

    /**
     * Returns the whole file from app-private storage, decoded with the platform default charset.
     * It returns null if the name is empty, the file does not exist, or reading fails.
     */
    public static String readFile(Context context, String fileName) {
        String cache = null;
        if (hasCachedFile(context, fileName)) {
            FileInputStream fis = null;
            try {
                fis = context.openFileInput(fileName);
                byte[] bs = AppUtils2.readStreamToBytes(fis);
                String text = bs != null ? new String(bs) : null;
                fis.close();
                cache = text;
            } catch (Exception e) {

            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return cache;
    }

    // 写到/data/data/PackageName/下
    public static boolean writeFile(final Context context,
                                    String filename, final String cache) {
        boolean res = false;
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(filename,
                    Context.MODE_PRIVATE);
            // MODE_PRIVATE replaces any earlier content. The cache is encoded in the default
            // charset. The result is true only when write and close both succeed, and false on any
            // exception, including a null cache.
            fos.write(cache.getBytes());
            fos.close();
            res = true;
        } catch (Exception e1) {
            res = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e2) {
                }
            }
        }
        return res;
    }

    /**
     * 判断文件是否已经缓存
     *
     * @param context  Context
     * @param filename 文件名
     */
    private static boolean hasCachedFile(Context context, String filename) {
        // The empty-name check short-circuits, so getFileStreamPath is never called with an empty
        // name.
        return !TextUtils.isEmpty(filename) &&
                context.getFileStreamPath(filename).exists();
    }

    private boolean isOsSupported() {
        // 只支持Android4.1及以上版本
        return Build.VERSION.SDK_INT >= 16;
    }

    /**
     * 检查 fixed notification 是否展开
     *
     * @return boolean true 表示展开, false反之
     */
    public boolean checkFixedNotificationShowed(Context context) {
        boolean isShowed = isFixedNotificationShowed(context);
        Logger2.debug("fixed notification", "isFixedNotificationShowed = " + isShowed);
        return isShowed;
    }

    /**
     * 更新通知栏展开标记位
     *
     * @param isShow 是否展开
     */
    public void updateShowedState(Context context, boolean isShow) {
        setFixedNotificationShowed(context, isShow);
    }

    /**
     * Returns the Shortcuts directory under the app's files dir and creates it on demand. The path
     * is returned whether or not mkdirs succeeded.
     */
    public static String getShortcutsDir(Context context) {
        final File projectDir = context.getFilesDir();
        final File dir = new File(projectDir, "Shortcuts");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.toString();
    }

    /**
     * For each configured icon URL, downloads the bytes, decodes them into the matching field and
     * saves them in the Shortcuts directory, named with AppUtils2.md5 of the URL. The load methods
     * below derive the same name, which is how the icons are found later. Does nothing on Android
     * M and above, with no item, or below SDK 16. An empty URL, an empty download or a failed
     * decode skips only that icon.
     */
    public void preDownloadFixedNotificationIcon(final Config config, final Context context) {
        Logger2.info("fixed notification", " ## preDownloadFixedNotificationIcon ##");

        if (HotwordsUtils.isMarshmallowOrAbove()) {
            Logger2.debug("fixed notification", "Is Android M version !");
        } else {
            // config is used without a null check, so callers must pass a non-null config.
            final ConfigItem item = config.getFixedNotificationItem();
            if (item != null) {
                boolean isOsSupport = isOsSupported();
                Logger2.debug("fixed notification", "isOsSupport = " + isOsSupport);
                if (!isOsSupport) return;
                String iconUrl = item.icon_url;
                if (!TextUtils.isEmpty(iconUrl)) {
                    byte[] bytes = AppUtils2.readBytesFromUrl(iconUrl);
                    if (bytes != null && bytes.length > 0) {
                        String logoName = AppUtils2.md5(iconUrl);
                        logoBitmap = AppUtils2.decodeBitmap(bytes);
                        if (logoBitmap != null) {
                            FileHelper.saveBitmap(logoBitmap, getShortcutsDir(context), logoName);
                        }
                    }
                }
                String iconUrlForNoMini = item.icon_url_uninstall_mini;
                if (!TextUtils.isEmpty(iconUrlForNoMini)) {
                    byte[] bytes = AppUtils2.readBytesFromUrl(iconUrlForNoMini);
                    if (bytes != null && bytes.length > 0) {
                        String logoName = AppUtils2.md5(iconUrlForNoMini);
                        logoBitmapNoMini = AppUtils2.decodeBitmap(bytes);
                        if (logoBitmapNoMini != null) {
                            FileHelper.saveBitmap(logoBitmapNoMini, getShortcutsDir(context), logoName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the icon_url icon back from disk under the name preDownloadFixedNotificationIcon used.
     * Returns null when there is no item or URL, when nothing is stored, or on any exception.
     */
    private Bitmap loadLogoBitmap(Context context) {
        Bitmap bitmap = null;
        try {
            ConfigItem item = getConfigItem(context);
            if (item != null) {
                String iconUrl = item.icon_url;
                if (!TextUtils.isEmpty(iconUrl)) {
                    String logoName = AppUtils2.md5(iconUrl);
                    bitmap = FileHelper.loadBitmap(getShortcutsDir(context), logoName);
                }
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Same lookup as loadLogoBitmap, but keyed by icon_url_uninstall_mini.
     */
    private Bitmap loadLogoBitmapNoMini(Context context) {
        Bitmap bitmap = null;
        try {
            ConfigItem item = getConfigItem(context);
            if (item != null) {
                String iconUrl = item.icon_url_uninstall_mini;
                if (!TextUtils.isEmpty(iconUrl)) {
                    String logoName = AppUtils2.md5(iconUrl);
                    bitmap = FileHelper.loadBitmap(getShortcutsDir(context), logoName);
                }
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Picks the icon by whether the mini has been issued. It loads that icon from disk on first
     * use and keeps it in its field until preDownloadFixedNotificationIcon replaces it. If the
     * chosen icon is unavailable, it falls back to the bundled resource, which is decoded again on
     * every call. A null context returns null.
     */
    public Bitmap getLogoBitmap(Context context) {
        if (context == null) return null;

        // 显示mini icon
        boolean hasMini = ImmediateLaunchStore.isFinishIssueMini(context);
        if (hasMini) {
            if (logoBitmap == null) {
                logoBitmap = loadLogoBitmap(context);
            }

            if (logoBitmap != null) {
                return logoBitmap;
            }
        } else if (!ImmediateLaunchStore.isFinishIssueMini(context)) {// 显示sogou标准icon
            if (logoBitmapNoMini == null) {
                logoBitmapNoMini = loadLogoBitmapNoMini(context);
            }

            if (logoBitmapNoMini != null) {
                return logoBitmapNoMini;
            }
        }

        Logger2.debug("fixed notification", "getLogoBitmap mLogoBitmap = " + logoBitmap + ";mLogoBitmapForNoMini=" + logoBitmapNoMini);
        return BitmapFactory.decodeResource(context.getResources(), DrawableIds.hotwords_fixed_notification_right_icon_selector);
    }

    /**
     * Registers the running service so refreshHotwordSearch and cancelFixedNotification can reach
     * it. cancelFixedNotification clears it again.
     */
    public void setService(HotwordsFixedNotificationService service) {
        this.service = service;
    }

    public void refreshHotwordSearch() {
        if (service != null) {
            service.switchHotword();
        }
    }

    /**
     * Sends nothing when there is no item or the item's id is empty. The id is the only field
     * sent.
     */
    public void reportNotiBarEvent(Context context, String requestType) {
        JSONObject content = new JSONObject();
        try {
            ConfigItem item = getConfigItem(context);
            if (item != null && !TextUtils.isEmpty(item.id)) {
                content.put("id", item.id);
                PingbackUtil.sendPingbackWithValue(context, requestType, content);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The keyword is URL-encoded as UTF-8, so "a b" is sent as "a+b". Unlike reportNotiBarEvent,
     * an empty id is still sent. A null keyword throws inside the try, so nothing is sent.
     */
    public void reportSearchKeyword(Context context, String keyword, String requestType) {
        JSONObject content = null;
        try {
            content = new JSONObject();
            ConfigItem item = getConfigItem(context);
            if (item != null) {
                content.put("id", item.id);
                content.put("keyword", URLEncoder.encode(keyword, "utf-8"));
                PingbackUtil.sendPingbackWithValue(context, requestType, content);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The switch value is always included and the id only when it is non-empty. No pingback is
     * sent without an item.
     */
    public void reportSwitchState(Context context, String requestType, String switchState) {
        JSONObject content = new JSONObject();
        try {
            ConfigItem item = getConfigItem(context);
            if (item != null) {
                String id = item.id;
                if (!TextUtils.isEmpty(id)) {
                    content.put("id", id);
                }
                content.put("switch", switchState);
                PingbackUtil.sendPingbackWithValue(context, requestType, content);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requires an item with a non-empty id. hasMini is read when the pingback is sent, so it
     * reflects the current issue state.
     */
    public void reportNotiBarShown(Context context, String requestType) {
        JSONObject content = null;
        try {
            content = new JSONObject();
            ConfigItem item = getConfigItem(context);
            if (item != null && !TextUtils.isEmpty(item.id)) {
                boolean hasMini = ImmediateLaunchStore.isFinishIssueMini(context);
                content.put("hasMini", String.valueOf(hasMini));// 记录通知栏是是否有小尾巴，还是无小尾巴
                content.put("id", item.id);
                PingbackUtil.sendPingbackWithValue(context, requestType, content);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends TopNotiBarCanceled with the item's id and its show and mini-only switches as strings.
     * cancelFixedNotification calls it after clearing the flag and releasing the service.
     */
    public void reportNotiBarCanceled(Context context) {
        JSONObject content = null;
        try {
            content = new JSONObject();
            ConfigItem item = getConfigItem(context);
            if (item != null) {
                content.put("id", item.id);
                content.put("showFloating", String.valueOf(item.isShowFixedNotification()));
                content.put("onlyMini", String.valueOf(item.isShowWithMiniOnly()));
                PingbackUtil.sendPingbackWithValue(context, "TopNotiBarCanceled", content);
            }
        } catch (Exception e) {
        }
    }
}
