/*
 * Keeps the input method's settings in one process-wide instance over the default
 * SharedPreferences. Each setting has a typed getter and setter, and its key is a string resource
 * looked up through the stored Context on every call. Most setters put into one shared Editor and
 * commit at once. A few getters move a value over from an older key on first read, and
 * initDefaultPrefs writes every absent key it knows in a single commit. The class also reads
 * device, network and package facts from system services, and books repeating and one-shot
 * AlarmManager broadcasts to AutoUpgradeReceiver, each told apart by its action and timed from a
 * last-run time stored here. getInstance must run first, since instance methods use the context,
 * preferences and editor the constructor sets.
 */
package com.sohu.inputmethod.settings;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.settings.status.CheckSogouIMStatusReceiver;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.ui.AlertProgressDialog;
import com.sohu.util.CommonUtil;
import com.sohu.util.CoreString;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;
import com.sohu.util.SystemPropertiesReflect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AccountStore;
import unnamed.AesCipher;
import unnamed.IniFileFilter;
import unnamed.StringSplitter;
import unnamed.ZipExtractor;

/**
 * Only one instance exists per process: the constructor is private, so getInstance is the only way
 * to get one, and the static flags below are shared by all callers.
 */
public class SettingManager {
    /**
     * Fallback that isAutoShowOn returns while its key has never been written, so changing it
     * changes what a fresh install reads.
     */
    public static boolean autoShowFlag = false;
    /**
     * Fallback that isDebugOn returns while its key is absent; isFuzzyPinyinEnabled and
     * isReloadThemeEnabled inherit it through isDebugOn.
     */
    public static boolean debugFlag = false;
    /**
     * Starts true, but the constructor overwrites it from Environment.isDefaultFlagOn, and
     * initDefaultPrefs seeds one key with it, so that seed reflects the value at construction
     * time.
     */
    public static boolean newVersionFlag = true;
    /**
     * Used both as getFontSize's fallback and as the value written when neither the current nor
     * the older font-size key exists; it is 0 unless other code assigns it first.
     */
    public static int defaultFontSize = 0;
    public static final long[] vibratePattern = {1L, 20L};
    /**
     * volatile, so the double-checked locking in getInstance never publishes a reference before
     * the constructor has finished.
     */
    private static volatile SettingManager instance = null;
    public static float scaleFactor = 0.4F;
    public static float minRatio = 0.1F;
    public static float midRatio = 0.5F;
    /**
     * String forms of 3 and 4, the defaults that getChineseKeyboardType and getEnglishKeyboardType
     * write and return.
     */
    public static final String valueThree = String.valueOf(3);
    public static final String valueFour = String.valueOf(4);
    /**
     * Cache for getCachedSdkVersion, where 0 means not read yet; a reflective read that itself
     * yields 0 is retried on each call.
     */
    private static int sdkVersion = 0;
    /**
     * Cache for getCachedAndroidId; it stays null until a lookup returns a value.
     */
    private static String androidId = null;
    /**
     * This private field is never assigned in the class, so isNightMode sees null and re-reads
     * Environment.isAlwaysOn on every call; cachedNightMode just holds the last answer.
     */
    private static String cachedSource = null;
    private static boolean cachedNightMode = false;
    /**
     * Tri-state caches for isCachedFlagC and isCachedFlagD: -1 means not read yet, 0 false and 1
     * true. The matching setters refresh them after writing.
     */
    private int cachedFlagC = -1;
    private int cachedFlagD = -1;
    /**
     * Same tri-state cache for isPredictionOn, refreshed only by setPredictionOn. A write to that
     * key through a generic setter such as setBooleanById stays unseen by isPredictionOn until the
     * process restarts.
     */
    private int cachedSwitchState = -1;
    /**
     * Channel name read from the APK's zip comment by getApkChannel; the empty string means it has
     * not been resolved yet.
     */
    private String buildIdCache = "";
    /**
     * Set to 1000 in the constructor; no method in this class reads it.
     */
    public final int defaultInterval;
    /**
     * The Context from the first getInstance call, kept for the life of the process; every
     * resource-keyed lookup goes through it.
     */
    private Context context;
    private TelephonyManager mgr;
    private ConnectivityManager connectivityMgr;
    private WifiManager wifiMgr;
    private SharedPreferences prefs;
    /**
     * One Editor shared by all setters. Anything one method puts without committing is written by
     * whichever method commits next, and it stays invisible to prefs until then.
     */
    private SharedPreferences.Editor editor;

    /**
     * Static accessor for the stored Context of a given instance.
     */
    public static Context getContext(SettingManager manager) {
        return manager.context;
    }

    /**
     * Forwards to debugLog, whose body is empty, so messages passed here are dropped.
     */
    public static void log(String s) {
        debugLog(s);
    }

    /**
     * Resolves the telephony, connectivity and Wi-Fi services once, and opens the default
     * preferences with a single reusable editor.
     */
    private SettingManager(Context context) {
        defaultInterval = 1000;
        this.context = context;
        mgr = (TelephonyManager) this.context.getSystemService("phone");
        connectivityMgr = (ConnectivityManager) this.context.getSystemService("connectivity");
        wifiMgr = (WifiManager) this.context.getSystemService("wifi");
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = prefs.edit();
        // Overwrites the static flag; with a single instance this happens once per process.
        newVersionFlag = Environment.isDefaultFlagOn(context);
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second check stops two threads that both passed the first from building two instances.
     * Only the first caller's Context is kept; later arguments are ignored.
     */
    public static SettingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the SDK level by reflection once and serves the cached value afterwards; getSdkVersion
     * forwards here.
     */
    public int getCachedSdkVersion() {
        if (sdkVersion == 0) {
            sdkVersion = SystemPropertiesReflect.getSdkVersion();
        }
        return sdkVersion;
    }

    /**
     * Like most setters here, this puts into the shared editor and commits synchronously, so the
     * value is on disk and visible to getters when the call returns.
     */
    public void setSyncTime(long syncTime) {
        editor.putLong(context.getString(2131495384), syncTime);
        editor.commit();
    }

    /**
     * Like most getters here, this reads the committed value and returns the literal default, 0 in
     * this case, when the key was never written.
     */
    public long getSyncTime() {
        return prefs.getLong(context.getString(2131495384), 0L);
    }

    /**
     * Writes a key of its own; it changes neither the static autoShowFlag nor the key isAutoShowOn
     * reads.
     */
    public void setAutoShowFlag(boolean isAuto) {
        editor.putBoolean(context.getString(2131495055), isAuto);
        editor.commit();
    }

    /**
     * Shares its key with getBuildIdText, which reads this value back and falls back to a resource
     * string.
     */
    public void setPrimaryValue(String strValue) {
        editor.putString(context.getString(2131495136), strValue);
        editor.commit();
    }

    /**
     * Tests only whether the key exists, whatever value it holds.
     */
    public boolean hasRecordedSetting() {
        return prefs.contains(context.getString(2131495341));
    }

    /**
     * The same key is written by setLatinSettings for soft-keyboard type 2 and seeded by
     * initDefaultPrefs, so any of the three may have set it last.
     */
    public void setSecondaryValue(String strValue) {
        editor.putString(context.getString(2131495204), strValue);
        editor.commit();
    }

    /**
     * The same key is written by setLatinSettings for soft-keyboard type 7.
     */
    public void setThirdValue(String strValue) {
        editor.putString(context.getString(2131495209), strValue);
        editor.commit();
    }

    /**
     * Migrates on first read. When the current key is missing, a value under the older key is
     * multiplied by 10 (divided by 5, then times 50), so old 2 becomes 20. With no old value the
     * default 15 is written instead. Later calls read the stored key directly.
     */
    public int getCandidateLimit() {
        String key = context.getString(2131495379);
        if (!prefs.contains(key)) {
            String oldKey = context.getString(2131495378);
            if (prefs.contains(oldKey)) {
                // Float arithmetic truncated by the cast: old 3 gives 3 / 5.0 * 50.0 = 30.
                int migratedLimit = (int) (prefs.getInt(context.getString(2131495378), 0) / 5.0F * 50.0F);
                editor.putInt(key, migratedLimit);
            } else {
                editor.putInt(key, 15);
            }
            // Committed before the read below, so the returned value is the migrated one.
            editor.commit();
        }
        return prefs.getInt(context.getString(2131495379), 15);
    }

    /**
     * Stores the value as given; only the getter applies migration and defaults.
     */
    public void setCandidateLimit(int limit) {
        editor.putInt(context.getString(2131495379), limit);
        editor.commit();
    }

    /**
     * Asks Environment.isAlwaysOn while cachedSource is null and returns that answer.
     */
    public boolean isNightMode() {
        if (cachedSource == null) {
            cachedNightMode = Environment.isAlwaysOn();
        }
        return cachedNightMode;
    }

    /**
     * Stores zero or a negative size as 1, so the stored minimum page size is at least one.
     */
    public void setMinimumPageSize(int candidateMinimumPageSize) {
        editor.putInt(context.getString(2131495377), candidateMinimumPageSize <= 0 ? 1 : candidateMinimumPageSize);
        editor.commit();
    }

    /**
     * Same first-read migration as getCandidateLimit, from the older key scaled by 10 (old 4
     * becomes 40). With no old value defaultFontSize is written. initDefaultPrefs repeats this
     * step without committing at once.
     */
    public int getFontSize() {
        String key = context.getString(2131495441);
        if (!prefs.contains(key)) {
            String oldKey = context.getString(2131495442);
            if (prefs.contains(oldKey)) {
                int migratedSize = (int) (prefs.getInt(context.getString(2131495442), 0) / 5.0F * 50.0F);
                editor.putInt(key, migratedSize);
            } else {
                editor.putInt(key, defaultFontSize);
            }
            editor.commit();
        }
        return prefs.getInt(context.getString(2131495441), defaultFontSize);
    }

    /**
     * Writes the size as given, without the migration check.
     */
    public void setFontSize(int fontSize) {
        editor.putInt(context.getString(2131495441), fontSize);
        editor.commit();
    }

    /**
     * Clamps like setMinimumPageSize: 0 or less is stored as 1.
     */
    public void setPageSize(int candidatePageSize) {
        editor.putInt(context.getString(2131495439), candidatePageSize <= 0 ? 1 : candidatePageSize);
        editor.commit();
    }

    /**
     * Defaults to 5, the same value initDefaultPrefs seeds under this key.
     */
    public int getHistoryCount() {
        return prefs.getInt(context.getString(2131495155), 5);
    }

    public boolean isTrainingDone() {
        return prefs.getBoolean(context.getString(2131495046), false);
    }

    public void setTrainingDone(boolean isTrainingDone) {
        editor.putBoolean(context.getString(2131495046), isTrainingDone);
        editor.commit();
    }

    /**
     * Reads the key setPrimaryValue writes; its fallback resource is different from the build-id
     * resource getBuildId returns.
     */
    public String getBuildIdText() {
        return prefs.getString(context.getString(2131495136), context.getString(2131494696));
    }

    /**
     * Hard-wired to false.
     */
    public boolean isUpgradeForced() {
        return false;
    }

    public void setShowTips(boolean isShowTips) {
        editor.putBoolean(context.getString(2131495254), isShowTips);
        editor.commit();
    }

    /**
     * clearLegacyKeys removes this key, and getUnusedKey reads it.
     */
    public void setAccountName(String accountName) {
        editor.putString(context.getString(2131495429), accountName);
        editor.commit();
    }

    /**
     * Stores the token encrypted with AesCipher under the key getPassportValue decrypts. If
     * encryption throws, the stack trace is printed and nothing is put or committed.
     */
    public void setEncryptedToken(String token) {
        try {
            editor.putString(context.getString(2131495296), AesCipher.encrypt(token, "YOUR_16_CHAR_KEY"));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the running versionCode, or 0 when the package lookup fails.
     */
    public void saveVersionCode() {
        try {
            editor.putInt(context.getString(2131495438), getVersionCode());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current build-id resource so isBuildChanged can compare against it on a later
     * start; markStatisticsReady checks that this key exists.
     */
    public void saveBuildId() {
        try {
            editor.putString(context.getString(2131495024), context.getString(2131494631));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the build-id resource, or the empty string when there is no Context or the string is
     * null.
     */
    public String getBuildId() {
        String buildId;
        if (context != null) {
            buildId = context.getString(2131494631);
            if (buildId == null) {
                buildId = "";
            }
        } else {
            buildId = "";
        }
        return buildId;
    }

    /**
     * Uses a key separate from the one hasSkinSetting and setSkinEnabled use.
     */
    public void setSkinSetting(boolean isEnable) {
        editor.putBoolean(context.getString(2131495088), isEnable);
        editor.commit();
    }

    /**
     * Deletes the cached resource directories, the secondary dex jar and the private cache and lib
     * directories. Each Context.getDir call creates its directory if it is absent, before
     * FileOperator deletes it.
     */
    public void clearCaches() {
        FileOperator.deleteDirectory(new File("/data/data/com.sohu.inputmethod.sogou.zui/hotdict/"));
        FileOperator.deleteDirectory(new File(Environment.HOTDICT_CACHED_PATH));
        FileOperator.deleteDirectory(new File(Environment.THEME_NET_RES_PATH));
        FileOperator.deleteDirectory(new File(Environment.THEME_ADVERTISEMENT_RES_PATH));
        FileOperator.deleteDirectory(new File(Environment.THEME_WIDGET_PATH));
        // getDir creates the dex directory as a side effect, even when no jar exists to delete.
        FileOperator.deleteFile(new File(context.getDir("dex", Context.MODE_PRIVATE), "secondary_dex.jar"));
        File dir = context.getDir("cache", Context.MODE_PRIVATE);
        if (dir != null) {
            FileOperator.deleteDirectory(new File(dir.getAbsolutePath()));
        }
        File dir2 = context.getDir("lib", Context.MODE_PRIVATE);
        if (dir2 != null) {
            FileOperator.deleteDirectory(new File(dir2.getAbsolutePath()));
        }
    }

    /**
     * Turns tips off and removes the account name and the encrypted token. setShowTips commits on
     * its own first; the two removals share the final commit.
     */
    public void clearLegacyKeys() {
        setShowTips(false);
        editor.remove(context.getString(2131495429));
        editor.remove(context.getString(2131495296));
        editor.commit();
    }

    /**
     * True when no build id was saved, on a dev-channel build, or when the saved id differs from
     * the current resource, so a dev build always counts as changed. The two Log.d lines print the
     * compared values.
     */
    public boolean isBuildChanged() {
        String lastBuildId = prefs.getString(context.getString(2131495024), null);
        Log.d("settings", "originBuildId=" + lastBuildId);
        Log.d("settings", "current build id=" + context.getString(2131494631));
        return lastBuildId == null || isDevBuild() || !lastBuildId.equals(context.getString(2131494631));
    }

    /**
     * True when nothing was stored or the stored value differs; currentChannel must not be null,
     * or equals throws. isCityChanged and isZoneChanged follow the same rule with their own keys.
     */
    public boolean isChannelChanged(String currentChannel) {
        String originChannel = prefs.getString(context.getString(2131495373), null);
        return originChannel == null || !currentChannel.equals(originChannel);
    }

    public boolean hasSkinSetting() {
        return prefs.contains(context.getString(2131495428));
    }

    /**
     * Uses apply rather than commit. The disk write is asynchronous, but later reads in this
     * process already see the new value.
     */
    public void setSkinEnabled(boolean isSkinChanged) {
        editor.putBoolean(context.getString(2131495428), isSkinChanged);
        editor.apply();
    }

    /**
     * Stores the baseline that isChannelChanged compares against.
     */
    public void setChannelCode(String channelCode) {
        editor.putString(context.getString(2131495373), channelCode);
        editor.commit();
    }

    /**
     * Same rule as isChannelChanged; currentCity must not be null.
     */
    public boolean isCityChanged(String currentCity) {
        String originCity = prefs.getString(context.getString(2131495374), null);
        return originCity == null || !currentCity.equals(originCity);
    }

    /**
     * Stores the baseline that isCityChanged compares against.
     */
    public void setCityCode(String cityCode) {
        editor.putString(context.getString(2131495374), cityCode);
        editor.commit();
    }

    /**
     * Same rule; currentZone must not be null.
     */
    public boolean isZoneChanged(String currentZone) {
        String originZone = prefs.getString(context.getString(2131495375), null);
        return originZone == null || !currentZone.equals(originZone);
    }

    public void setZoneCode(String zoneCode) {
        editor.putString(context.getString(2131495375), zoneCode);
        editor.commit();
    }

    /**
     * The channel checks below all compare getApkChannel's result. When the package lookup fails
     * it stays empty and every check is false.
     */
    public boolean isDevBuild() {
        return getApkChannel().equals("android_dev");
    }

    /**
     * A dev build is not a preview; preview covers only the daily and preview-edition channels.
     */
    public boolean isPreviewBuild() {
        return getApkChannel().equals("android_dailybuild") || getApkChannel().equals("android_preview_edition");
    }

    /**
     * Only the daily-build channel; that channel also counts as preview and beta.
     */
    public boolean isDailyBuild() {
        return getApkChannel().equals("android_dailybuild");
    }

    /**
     * Beta covers the swap, daily and preview-edition channels. isSmartSort and isLongPress report
     * true on all of them whatever is stored.
     */
    public boolean isBetaBuild() {
        return getApkChannel().equals("android_swap") || getApkChannel().equals("android_dailybuild")
                || getApkChannel().equals("android_preview_edition");
    }

    /**
     * Stores today's date as a two-digit year, month and day joined by slashes, in the device time
     * zone. getCachedDate creates it on first use.
     */
    public void saveShortDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd");
        long now = System.currentTimeMillis();
        String dateText = dateFormat.format(new Date(now));
        editor.putString(context.getString(2131494896), dateText);
        editor.commit();
    }

    /**
     * Same as saveShortDate, but with a four-digit year and hyphens, under its own key.
     */
    public void saveFullDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        String dateText = dateFormat.format(new Date(now));
        editor.putString(context.getString(2131494905), dateText);
        editor.commit();
    }

    /**
     * Puts without committing. The value reaches disk, and isPendingSync, only when another method
     * commits the shared editor.
     */
    public void setPendingSync(boolean isPending) {
        editor.putBoolean(context.getString(2131494900), isPending);
    }

    /**
     * Read by most periodic schedulers below. When no run time is recorded, a pending sync pushes
     * the first alarm a whole interval out instead of firing at once.
     */
    public boolean isPendingSync() {
        return prefs.getBoolean(context.getString(2131494900), false);
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isNotificationOn() {
        return prefs.getBoolean(context.getString(2131494977), true);
    }

    /**
     * isVibrateOn and isSoundOn both default to true, so a fresh install behaves as on.
     */
    public void setVibrateOn(boolean isOn) {
        editor.putBoolean(context.getString(2131494975), isOn);
        editor.commit();
    }

    public boolean isVibrateOn() {
        return prefs.getBoolean(context.getString(2131494975), true);
    }

    public void setSoundOn(boolean isOn) {
        editor.putBoolean(context.getString(2131494976), isOn);
        editor.commit();
    }

    public boolean isSoundOn() {
        return prefs.getBoolean(context.getString(2131494976), true);
    }

    /**
     * A plain counter: callers read it, add to it and write it back, with no locking here.
     */
    public void setLaunchCount(int count) {
        editor.putInt(context.getString(2131495481), count);
        editor.commit();
    }

    public int getLaunchCount() {
        return prefs.getInt(context.getString(2131495481), 0);
    }

    public void setDeviceName(String deviceName) {
        editor.putString(context.getString(2131495244), deviceName);
        editor.commit();
    }

    /**
     * getUploadToken returns null until this is written.
     */
    public void setUploadToken(String uploadToken) {
        editor.putString(context.getString(2131495337), uploadToken);
        editor.commit();
    }

    public String getUploadToken() {
        return prefs.getString(context.getString(2131495337), null);
    }

    /**
     * getRegion returns null until this is written.
     */
    public void setRegion(String region) {
        editor.putString(context.getString(2131495072), region);
        editor.commit();
    }

    public String getRegion() {
        return prefs.getString(context.getString(2131495072), null);
    }

    public void setCandidateTip(boolean isEnable) {
        editor.putBoolean(context.getString(2131495174), isEnable);
        editor.commit();
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isCandidateTip() {
        return prefs.getBoolean(context.getString(2131495174), true);
    }

    /**
     * getUserId, getAccountUserId and getSyncUserId all read this key.
     */
    public void setUserId(String userId) {
        editor.putString(context.getString(2131495087), userId);
        editor.commit();
    }

    public String getUserId() {
        return prefs.getString(context.getString(2131495087), null);
    }

    public void setHandwriting(boolean isEnable) {
        editor.putBoolean(context.getString(2131495171), isEnable);
        editor.commit();
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isHandwriting() {
        return prefs.getBoolean(context.getString(2131495171), false);
    }

    public void setEmojiOn(boolean isOn) {
        editor.putBoolean(context.getString(2131495173), isOn);
        editor.commit();
    }

    public boolean isEmojiOn() {
        return prefs.getBoolean(context.getString(2131495173), false);
    }

    /**
     * Boolean form, stored under its own key; the int overload below writes a different key.
     */
    public void setRetryLimit(boolean isLimit) {
        editor.putBoolean(context.getString(2131495359), isLimit);
        editor.commit();
    }

    /**
     * A count under its own key, apart from the flag that setRetryLimit(boolean) stores.
     */
    public void setRetryLimit(int value) {
        editor.putInt(context.getString(R.string.pref_retry_limit), value);
        editor.commit();
    }

    /**
     * Reads only the boolean key; the count written by setRetryLimit(int) is not consulted.
     */
    public boolean isRetryLimit() {
        return prefs.getBoolean(context.getString(2131495359), false);
    }

    public void setLastCheckTime(long timestamp) {
        editor.putLong(context.getString(2131494992), timestamp);
        editor.commit();
    }

    /**
     * getWebLink returns null until this is written.
     */
    public void setWebLink(String link) {
        editor.putString(context.getString(2131495412), link);
        editor.commit();
    }

    public String getWebLink() {
        return prefs.getString(context.getString(2131495412), null);
    }

    /**
     * Returns 0 when the time was never recorded; scheduleRecommendThemeCheck times its first
     * alarm from it.
     */
    public long getLastCheckTime() {
        return prefs.getLong(context.getString(2131494992), 0L);
    }

    /**
     * Touch counter, 0 when unset.
     */
    public int getTouchCount() {
        return prefs.getInt(context.getString(2131495574), 0);
    }

    public void setTouchCount(int touchCount) {
        editor.putInt(context.getString(2131495574), touchCount);
        editor.commit();
    }

    public void setKeyboardSound(boolean isEnable) {
        editor.putBoolean(context.getString(2131494666), isEnable);
        editor.commit();
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isKeyboardSound() {
        return prefs.getBoolean(context.getString(2131494666), true);
    }

    /**
     * Writes a key distinct from setAssociationFlag's; isAssociation reads the other one.
     */
    public void setAssociation(boolean isEnable) {
        editor.putBoolean(context.getString(2131494956), isEnable);
        editor.commit();
    }

    /**
     * Logs through Log.d as well as storing. isExpressionReload defaults to true, so a fresh
     * install counts as needing a reload.
     */
    public void setExpressionReload(boolean need) {
        Log.d("settings", "setExpressionNeedReload  need=" + need);
        editor.putBoolean(context.getString(2131494665), need);
        editor.commit();
    }

    public boolean isExpressionReload() {
        return prefs.getBoolean(context.getString(2131494665), true);
    }

    public void setExpressionVersion(int version) {
        editor.putInt(context.getString(2131494680), version);
        editor.commit();
    }

    public int getExpressionVersion() {
        return prefs.getInt(context.getString(2131494680), 0);
    }

    /**
     * isAutoDict reads the same key and defaults to false.
     */
    public void setAutoDict(boolean isAuto) {
        editor.putBoolean(context.getString(2131494688), isAuto);
        editor.commit();
    }

    public void setExpressionPackageCount(int count) {
        editor.putInt(context.getString(2131494659), count);
        editor.commit();
    }

    public void setExpressionDownloadCount(int count) {
        editor.putInt(context.getString(2131494684), count);
        editor.commit();
    }

    public void setExpressionLimit(int limit) {
        editor.putInt(context.getString(2131494669), limit);
        editor.commit();
    }

    /**
     * Defaults to false; setAutoDict writes it.
     */
    public boolean isAutoDict() {
        return prefs.getBoolean(context.getString(2131494688), false);
    }

    public void setLearnEnabled(boolean isEnable) {
        editor.putBoolean(context.getString(2131494663), isEnable);
        editor.commit();
    }

    public boolean isLearnEnabled() {
        return prefs.getBoolean(context.getString(2131494663), false);
    }

    public boolean isCloudFlag() {
        return prefs.getBoolean(context.getString(2131495179), false);
    }

    /**
     * This is the key isAssociation reads, with a default of true.
     */
    public void setAssociationFlag(boolean isEnable) {
        editor.putBoolean(context.getString(2131494664), isEnable);
        editor.commit();
    }

    public boolean isAssociation() {
        return prefs.getBoolean(context.getString(2131494664), true);
    }

    public void setSymbolMode(boolean isEnable) {
        editor.putBoolean(context.getString(2131494672), isEnable);
        editor.commit();
    }

    public void setPunctuationMode(boolean isEnable) {
        editor.putBoolean(context.getString(2131494673), isEnable);
        editor.commit();
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isPunctuationMode() {
        return prefs.getBoolean(context.getString(2131494673), true);
    }

    public void setTraditional(boolean isEnable) {
        editor.putBoolean(context.getString(2131494686), isEnable);
        editor.commit();
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isTraditional() {
        return prefs.getBoolean(context.getString(2131494686), false);
    }

    public void setExpressionPairInfo(String pairInfo) {
        editor.putString(context.getString(2131494687), pairInfo);
        editor.commit();
    }

    public String getExpressionPairInfo() {
        return prefs.getString(context.getString(2131494687), null);
    }

    /**
     * Shares its key with isShakeEnabled and setShakeEnabled, so turning voice feedback on also
     * makes shake read as enabled.
     */
    public void setVoiceFeedback(boolean isEnable) {
        editor.putBoolean(context.getString(2131495475), isEnable);
        editor.commit();
    }

    /**
     * Reads the key that setVoiceFeedback and setShakeEnabled both write.
     */
    public boolean isShakeEnabled() {
        return prefs.getBoolean(context.getString(2131495475), false);
    }

    public void setWarmStart(boolean isEnable) {
        editor.putBoolean(context.getString(2131494670), isEnable);
        editor.commit();
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isWarmStart() {
        return prefs.getBoolean(context.getString(2131494670), false);
    }

    public void setAutoCorrect(boolean isEnable) {
        editor.putBoolean(context.getString(2131494685), isEnable);
        editor.commit();
    }

    public boolean isAutoCorrect() {
        return prefs.getBoolean(context.getString(2131494685), false);
    }

    public void setQuickSwitch(boolean isEnable) {
        editor.putBoolean(context.getString(2131495469), isEnable);
        editor.commit();
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isQuickSwitch() {
        return prefs.getBoolean(context.getString(2131495469), false);
    }

    public void setVoiceInput(boolean isEnable) {
        editor.putBoolean(context.getString(2131495466), isEnable);
        editor.commit();
    }

    public boolean isVoiceInput() {
        return prefs.getBoolean(context.getString(2131495466), false);
    }

    public void setQuickFlag(boolean flag) {
        editor.putBoolean(context.getString(2131495467), flag);
        editor.commit();
    }

    /**
     * Last voice update time in milliseconds; 0 means never.
     */
    public void setVoiceUpdateTime(long time) {
        editor.putLong(context.getString(2131495468), time);
        editor.commit();
    }

    public long getVoiceUpdateTime() {
        return prefs.getLong(context.getString(2131495468), 0L);
    }

    public void setUpdateTime(long time) {
        editor.putLong(context.getString(2131495477), time);
        editor.commit();
    }

    /**
     * 0 when never set.
     */
    public long getUpdateTime() {
        return prefs.getLong(context.getString(2131495477), 0L);
    }

    /**
     * isFlagAllowed defaults to true.
     */
    public void setFlagAllowed(boolean flag) {
        editor.putBoolean(context.getString(2131495478), flag);
        editor.commit();
    }

    public boolean isFlagAllowed() {
        return prefs.getBoolean(context.getString(2131495478), true);
    }

    public void setRetryCount(int count) {
        editor.putInt(context.getString(2131495476), count);
        editor.commit();
    }

    /**
     * Defaults to 0; setRetryCount writes it.
     */
    public int getRetryCount() {
        return prefs.getInt(context.getString(2131495476), 0);
    }

    public void setRetryLimitCount(int count) {
        editor.putInt(context.getString(2131495472), count);
        editor.commit();
    }

    /**
     * Defaults to 0; setRetryLimitCount writes it.
     */
    public int getRetryLimitCount() {
        return prefs.getInt(context.getString(2131495472), 0);
    }

    /**
     * Writes each entry followed by '#', so {a, b} becomes "a#b#" in HashSet order. An empty set
     * stores "", and a null set is ignored, leaving the old value in place. An entry that itself
     * contains '#' comes back split into pieces when loaded.
     */
    public void saveStringSet(Set<String> set) {
        if (set != null) {
            StringBuilder builder = new StringBuilder();
            for (String entry : set) {
                builder.append(entry).append("#");
            }
            editor.putString(context.getString(2131495464), builder.toString());
            editor.commit();
        }
    }

    /**
     * Returns null when nothing or "" is stored; otherwise it returns the non-empty tokens between
     * '#' separators, so "a#b#" gives {a, b}.
     */
    public Set<String> loadStringSet() {
        Set<String> set = null;
        String stored = prefs.getString(context.getString(2131495464), null);
        if (!TextUtils.isEmpty(stored)) {
            set = new HashSet<>();
            StringSplitter splitter = new StringSplitter(stored, '#');
            while (splitter.hasMoreTokens()) {
                String key = splitter.nextToken();
                // Skips the empty token after the trailing separator and any that doubled
                // separators produce.
                if (key != null && !key.equals("")) {
                    set.add(key);
                }
            }
        }
        return set;
    }

    public void setExpressionShowCount(int count) {
        editor.putInt(context.getString(2131494677), count);
        editor.commit();
    }

    /**
     * 0 when never set.
     */
    public int getExpressionShowCount() {
        return prefs.getInt(context.getString(2131494677), 0);
    }

    public void setExpressionTabIndex(int index) {
        editor.putInt(context.getString(2131494671), index);
        editor.commit();
    }

    /**
     * Expression name, url, md5, path and size are stored as separate strings, each null until
     * set.
     */
    public String getExpressionName() {
        return prefs.getString(context.getString(2131494667), null);
    }

    public void setExpressionName(String text) {
        editor.putString(context.getString(2131494667), text);
        editor.commit();
    }

    public String getExpressionUrl() {
        return prefs.getString(context.getString(2131494689), null);
    }

    public void setExpressionUrl(String text) {
        editor.putString(context.getString(2131494689), text);
        editor.commit();
    }

    public String getExpressionMd5() {
        return prefs.getString(context.getString(2131494683), null);
    }

    public void setExpressionMd5(String text) {
        editor.putString(context.getString(2131494683), text);
        editor.commit();
    }

    public String getExpressionPath() {
        return prefs.getString(context.getString(2131494682), null);
    }

    public void setExpressionPath(String text) {
        editor.putString(context.getString(2131494682), text);
        editor.commit();
    }

    public String getExpressionSize() {
        return prefs.getString(context.getString(2131494668), null);
    }

    public void setExpressionSize(String text) {
        editor.putString(context.getString(2131494668), text);
        editor.commit();
    }

    public void setExpressionFirstUse(boolean flag) {
        editor.putBoolean(context.getString(2131494657), flag);
        editor.commit();
    }

    /**
     * isGuideShown defaults to true, so the guide counts as shown until something writes false.
     */
    public void setGuideShown(boolean flag) {
        editor.putBoolean(context.getString(2131495462), flag);
        editor.commit();
    }

    public boolean isGuideShown() {
        return prefs.getBoolean(context.getString(2131495462), true);
    }

    public String getExpressionPairValue() {
        return prefs.getString(context.getString(2131494662), null);
    }

    public void setExpressionPairValue(String pairInfo) {
        editor.putString(context.getString(2131494662), pairInfo);
        editor.commit();
    }

    public void setExpressionUpdated(boolean flag) {
        editor.putBoolean(context.getString(2131494661), flag);
        editor.commit();
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isExpressionUpdated() {
        return prefs.getBoolean(context.getString(2131494661), false);
    }

    public void setExpressionNewFlag(boolean flag) {
        editor.putBoolean(context.getString(2131494679), flag);
        editor.commit();
    }

    public boolean isExpressionNewFlag() {
        return prefs.getBoolean(context.getString(2131494679), false);
    }

    public void setCloudInputOn(boolean flag) {
        editor.putBoolean(context.getString(2131495178), flag);
        editor.commit();
    }

    /**
     * Defaults to true when unset, as do the smart, correction and fuzzy switches below.
     */
    public boolean isCloudInputOn() {
        return prefs.getBoolean(context.getString(2131495178), true);
    }

    public void setSmartInputOn(boolean flag) {
        editor.putBoolean(context.getString(2131495349), flag);
        editor.commit();
    }

    public boolean isSmartInputOn() {
        return prefs.getBoolean(context.getString(2131495349), true);
    }

    public void setCorrectionOn(boolean flag) {
        editor.putBoolean(context.getString(2131495176), flag);
        editor.commit();
    }

    public boolean isCorrectionOn() {
        return prefs.getBoolean(context.getString(2131495176), true);
    }

    public void setFuzzyOn(boolean flag) {
        editor.putBoolean(context.getString(2131495175), flag);
        editor.commit();
    }

    public boolean isFuzzyOn() {
        return prefs.getBoolean(context.getString(2131495175), true);
    }

    public void setExpressionListInfo(String text) {
        editor.putString(context.getString(2131494675), text);
        editor.commit();
    }

    /**
     * null until set.
     */
    public String getExpressionListInfo() {
        return prefs.getString(context.getString(2131494675), null);
    }

    public void setExpressionListVersion(String text) {
        editor.putString(context.getString(2131494674), text);
        editor.commit();
    }

    public String getExpressionListVersion() {
        return prefs.getString(context.getString(2131494674), null);
    }

    public void setExpressionRecommend(String text) {
        editor.putString(context.getString(2131494681), text);
        editor.commit();
    }

    public String getExpressionRecommend() {
        return prefs.getString(context.getString(2131494681), null);
    }

    public String getExpressionRecent() {
        return prefs.getString(context.getString(2131494678), null);
    }

    public void setExpressionLocalInfo(String text) {
        editor.putString(context.getString(2131494676), text);
        editor.commit();
    }

    public String getExpressionLocalInfo() {
        return prefs.getString(context.getString(2131494676), null);
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isContactsImported() {
        return prefs.getBoolean(context.getString(2131494982), false);
    }

    public void setContactsImported(boolean flag) {
        editor.putBoolean(context.getString(2131494982), flag);
        editor.commit();
    }

    public String getContactsInfo() {
        return prefs.getString(context.getString(2131494983), null);
    }

    public void setContactsInfo(String text) {
        editor.putString(context.getString(2131494983), text);
        editor.commit();
    }

    /**
     * Defaults to true; isImportContactsEnabled forwards here.
     */
    public boolean isContactsImportOn() {
        return prefs.getBoolean(context.getString(2131494986), true);
    }

    public void setContactsImportOn(boolean flag) {
        editor.putBoolean(context.getString(2131494986), flag);
        editor.commit();
    }

    /**
     * Also written by updateSyncCheckTime; isSyncDue and scheduleAutoSync read it back through
     * getLastAutoSyncTime.
     */
    public void setLastAutoSyncTime(long time) {
        editor.putLong(context.getString(2131495432), time);
        editor.commit();
    }

    /**
     * getAutoSyncCount reads the same key, with a default of 0.
     */
    public void setAutoSyncCount(int count) {
        editor.putInt(context.getString(2131495433), count);
        editor.commit();
    }

    public void setFirstLaunch(boolean flag) {
        editor.putBoolean(context.getString(2131494898), flag);
        editor.commit();
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isFirstLaunch() {
        return prefs.getBoolean(context.getString(2131494898), false);
    }

    public boolean isLandscapeFull() {
        return prefs.getBoolean(context.getString(2131495139), false);
    }

    /**
     * Defaults to true, the same value initDefaultPrefs seeds.
     */
    public boolean isWordPredictOn() {
        return prefs.getBoolean(context.getString(2131495045), true);
    }

    /**
     * Defaults to false, the same value initDefaultPrefs seeds.
     */
    public boolean isSpaceSelectOn() {
        return prefs.getBoolean(context.getString(2131495322), false);
    }

    public boolean isAutoCapOn() {
        return prefs.getBoolean(context.getString(2131494651), false);
    }

    /**
     * Fixed at 0.0.
     */
    public float getDefaultAlpha() {
        return 0.0F;
    }

    public boolean isNightThemeOn() {
        return prefs.getBoolean(context.getString(2131495163), false);
    }

    public boolean isNightThemeAuto() {
        return prefs.getBoolean(context.getString(2131495164), false);
    }

    public boolean isUserExperienceOn() {
        return prefs.getBoolean(context.getString(2131494899), true);
    }

    /**
     * Defaults to false, the same value initDefaultPrefs seeds.
     */
    public boolean isSplitKeyboard() {
        return prefs.getBoolean(context.getString(2131495435), false);
    }

    public void setSplitKeyboard(boolean flag) {
        editor.putBoolean(context.getString(2131495435), flag);
        editor.commit();
    }

    public void setNightThemeAuto(boolean flag) {
        editor.putBoolean(context.getString(2131495164), flag);
        editor.commit();
    }

    /**
     * Returns null; removePassportRecord builds its search text from this result.
     */
    public String getPassport() {
        return null;
    }

    /**
     * null until setServerAddress writes it.
     */
    public String getServerAddress() {
        return prefs.getString(context.getString(2131495060), null);
    }

    public void setServerAddress(String text) {
        editor.putString(context.getString(2131495060), text);
        editor.commit();
    }

    public String getMessageInfo() {
        return prefs.getString(context.getString(2131495248), null);
    }

    public void setMessageInfo(String text) {
        editor.putString(context.getString(2131495248), text);
        editor.commit();
    }

    public boolean isLandscapeMode() {
        return prefs.getBoolean(context.getString(2131495132), false);
    }

    public void setLandscapeMode(boolean flag) {
        editor.putBoolean(context.getString(2131495132), flag);
        editor.commit();
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isSogouAppHintOn() {
        return prefs.getBoolean(context.getString(2131495172), true);
    }

    public void setSogouAppHintOn(boolean flag) {
        editor.putBoolean(context.getString(2131495172), flag);
        editor.commit();
    }

    public void setSogouAppInfo(String text) {
        editor.putString(context.getString(2131495168), text);
        editor.commit();
    }

    public String getSogouAppInfo() {
        return prefs.getString(context.getString(2131495168), null);
    }

    /**
     * Keeps a colon-separated launch count for each entry of Environment.SOGOU_APP.
     * getSogouAppCounts falls back to "0:0:0:0", so the counting branch below runs even on first
     * use.
     */
    public void recordSogouAppLaunch(String pkgName) {
        String oldValue = getSogouAppCounts();
        StringBuilder builder = new StringBuilder();
        // Reached only if a null was stored; the launched package then gets 1 and every other
        // entry 0.
        if (oldValue == null) {
            for (int i = 0; i < Environment.SOGOU_APP.length; i++) {
                if (pkgName.equals(Environment.SOGOU_APP[i])) {
                    builder.append("1").append(":");
                } else {
                    builder.append("0").append(":");
                }
            }
        } else {
            // Walks the stored counts by position, so the stored list must not be longer than
            // Environment.SOGOU_APP. Example: stored "2:0:1:0" and a launch of the first listed
            // package gives "3:0:1:0:".
            String[] values = oldValue.split(":");
            for (int i = 0; i < values.length; i++) {
                if (pkgName.equals(Environment.SOGOU_APP[i])) {
                    int value = 0;
                    try {
                        // A count that does not parse is written back as 0 rather than
                        // incremented.
                        value = Integer.parseInt(values[i]) + 1;
                    } catch (Exception e) {
                    }
                    builder.append(value).append(":");
                } else {
                    // Counts for the other packages are copied unchanged, keeping their positions.
                    builder.append(values[i]).append(":");
                }
            }
        }
        editor.putString(context.getString(2131495169), builder.toString());
        editor.commit();
    }

    /**
     * The fallback has four fields; after any launch the stored string ends with a colon.
     */
    public String getSogouAppCounts() {
        return prefs.getString(context.getString(2131495169), "0:0:0:0");
    }

    /**
     * One installed version code for each package in Environment.SOGOU_APP order, each followed by
     * a colon; buildSogouAppVersions forwards here.
     */
    public String getSogouAppVersions() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < Environment.SOGOU_APP.length; i++) {
            builder.append(Environment.getInstalldAppVersionCode(context, Environment.SOGOU_APP[i])).append(":");
        }
        return builder.toString();
    }

    /**
     * Only checked when getSimState() is SIM_STATE_READY. Reports a change when the serial
     * differs from the stored one, or when a serial is readable but none is stored yet. It is
     * false when the SIM is not ready or no serial can be read. saveSimSerial records the
     * baseline.
     */
    public boolean hasSimChanged() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService("phone");
        String originNumber = prefs.getString(context.getString(2131495362), null);
        if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String currentNumber = manager.getSimSerialNumber();
            if (currentNumber != null && originNumber != null && !currentNumber.equals(originNumber)) {
                return true;
            }
            if (currentNumber != null && originNumber == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records the current SIM serial as the baseline for hasSimChanged, or removes the key when no
     * serial can be read, so a serial readable later counts as a change.
     */
    public void saveSimSerial() {
        String currentNumber = ((TelephonyManager) context.getSystemService("phone")).getSimSerialNumber();
        if (currentNumber != null) {
            editor.putString(context.getString(2131495362), currentNumber);
        } else {
            editor.remove(context.getString(2131495362));
        }
        editor.commit();
    }

    /**
     * setDeviceTag and updateDeviceTag write the same key in the same way.
     */
    public void setDeviceTag(String deviceTag) {
        editor.putString(context.getString(2131495069), deviceTag);
        editor.commit();
    }

    /**
     * Reads the flag once and deletes it, so only the first call after it was set can return true.
     * An absent key returns false without writing.
     */
    public boolean consumeLegacyFlag() {
        boolean value = false;
        String key = context.getString(2131495445);
        if (prefs.contains(key)) {
            value = prefs.getBoolean(key, false);
            editor.remove(key);
            editor.commit();
        }
        return value;
    }

    /**
     * Stored as text; CommonUtil.parseInt falls back to 0 when the text does not parse.
     */
    public int getUpgradeTipCount() {
        return CommonUtil.parseInt(prefs.getString(context.getString(2131495189), "0"), 0);
    }

    /**
     * Writes the count as decimal text to match the getter.
     */
    public void setUpgradeTipCount(int count) {
        editor.putString(context.getString(2131495189), "" + count);
        editor.commit();
    }

    public boolean isGestureOn() {
        return prefs.getBoolean(context.getString(2131495074), false);
    }

    public void setGestureOn(boolean isOn) {
        editor.putBoolean(context.getString(2131495074), isOn);
        editor.commit();
    }

    public boolean isSplitOn() {
        return prefs.getBoolean(context.getString(2131494645), false);
    }

    public void setSplitOn(boolean isOn) {
        editor.putBoolean(context.getString(2131494645), isOn);
        editor.commit();
    }

    public boolean isAutoCompleteOn() {
        return prefs.getBoolean(context.getString(2131495111), true);
    }

    public void setAutoCompleteOn(boolean isOn) {
        editor.putBoolean(context.getString(2131495111), isOn);
        editor.commit();
    }

    /**
     * 0 when never set.
     */
    public long getContactsUpdateTime() {
        return prefs.getLong(context.getString(2131494959), 0L);
    }

    public void setContactsUpdateTime(long timestamp) {
        editor.putLong(context.getString(2131494959), timestamp);
        editor.commit();
    }

    /**
     * Upload period in days, stored as text; it is 1 when unset or unparsable, and isSyncDue
     * multiplies it into milliseconds.
     */
    public int getUploadPeriod() {
        return CommonUtil.parseInt(prefs.getString(context.getString(2131495187), "1"), 1);
    }

    /**
     * Same key and behaviour as setDeviceTag.
     */
    public void updateDeviceTag(String deviceTag) {
        editor.putString(context.getString(2131495069), deviceTag);
        editor.commit();
    }

    /**
     * Writes only while the stored flag is false. Once it is true this method can no longer change
     * it, and clearSilentUpgrade is the only way back to false.
     */
    public void setSilentUpgrade(boolean enabled) {
        if (!isSilentUpgrade()) {
            editor.putBoolean(context.getString(2131494980), enabled);
            editor.commit();
        }
    }

    public void clearSilentUpgrade() {
        editor.putBoolean(context.getString(2131494980), false);
        editor.commit();
    }

    public boolean isSilentUpgrade() {
        return prefs.getBoolean(context.getString(2131494980), false);
    }

    /**
     * True when the stored int is 2 or less, including when it was never written and reads as 0.
     */
    public boolean isEarlyUser() {
        return prefs.getInt(context.getString(2131494979), 0) <= 2;
    }

    /**
     * Defaults to the text "0".
     */
    public String getVersionSettingText() {
        return prefs.getString(context.getString(2131495077), String.valueOf(0));
    }

    public void setVersionSettingText(String text) {
        editor.putString(context.getString(2131495077), text);
        editor.commit();
    }

    public void setRandomText(String randomText) {
        editor.putString(context.getString(2131495085), randomText);
        editor.commit();
    }

    /**
     * Shares its key with isCompactLayout and setCompactLayout; initDefaultPrefs seeds it false.
     */
    public void setCompactFlag(boolean isCompact) {
        editor.putBoolean(context.getString(2131495075), isCompact);
        editor.commit();
    }

    public boolean isCompactLayout() {
        return prefs.getBoolean(context.getString(2131495075), false);
    }

    /**
     * null until set; no setter for this key appears in this class.
     */
    public String getSkinId() {
        return prefs.getString(context.getString(2131495316), null);
    }

    public void setSkinPath(String text) {
        editor.putString(context.getString(2131495295), text);
        editor.commit();
    }

    public String getSkinPath() {
        return prefs.getString(context.getString(2131495295), null);
    }

    public void setSkinChecked(boolean flag) {
        editor.putBoolean(context.getString(2131495470), flag);
        editor.commit();
    }

    public void setContactsVersion(String text) {
        editor.putString(context.getString(2131494994), text);
        editor.commit();
    }

    public String getContactsVersion() {
        return prefs.getString(context.getString(2131494994), null);
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isSkinChecked() {
        return prefs.getBoolean(context.getString(2131495470), false);
    }

    public void setHintEnabled(boolean isEnable) {
        editor.putBoolean(context.getString(2131495463), isEnable);
        editor.commit();
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isHintEnabled() {
        return prefs.getBoolean(context.getString(2131495463), true);
    }

    public void setAppListInfo(String text) {
        editor.putString(context.getString(2131494640), text);
        editor.commit();
    }

    public String getAppListInfo() {
        return prefs.getString(context.getString(2131494640), null);
    }

    public void setAppListVersion(String text) {
        editor.putString(context.getString(2131494639), text);
        editor.commit();
    }

    public String getAppListVersion() {
        return prefs.getString(context.getString(2131494639), null);
    }

    public void setAppListCount(int count) {
        editor.putInt(context.getString(2131494627), count);
        editor.commit();
    }

    /**
     * 0 when never set.
     */
    public int getAppListCount() {
        return prefs.getInt(context.getString(2131494627), 0);
    }

    public void setAppListUrl(String text) {
        editor.putString(context.getString(2131494629), text);
        editor.commit();
    }

    public String getAppListUrl() {
        return prefs.getString(context.getString(2131494629), null);
    }

    public void setAppListMd5(String text) {
        editor.putString(context.getString(2131494628), text);
        editor.commit();
    }

    public String getAppListMd5() {
        return prefs.getString(context.getString(2131494628), null);
    }

    /**
     * The four sync options default to false; setAllOptions writes all four at once.
     */
    public boolean isSyncContactsOn() {
        return prefs.getBoolean(context.getString(2131495315), false);
    }

    public boolean isSyncDictOn() {
        return prefs.getBoolean(context.getString(2131495314), false);
    }

    public boolean isSyncSettingsOn() {
        return prefs.getBoolean(context.getString(2131495313), false);
    }

    public boolean isSyncPhrasesOn() {
        return prefs.getBoolean(context.getString(2131495312), false);
    }

    public void setSyncContactsOn(boolean optionOn) {
        editor.putBoolean(context.getString(2131495315), optionOn);
        editor.commit();
    }

    public void setSyncDictOn(boolean optionOn) {
        editor.putBoolean(context.getString(2131495314), optionOn);
        editor.commit();
    }

    public void setSyncSettingsOn(boolean optionOn) {
        editor.putBoolean(context.getString(2131495313), optionOn);
        editor.commit();
    }

    public void setSyncPhrasesOn(boolean optionOn) {
        editor.putBoolean(context.getString(2131495312), optionOn);
        editor.commit();
    }

    public void setSyncVersionName(String versionName) {
        editor.putString(context.getString(2131495311), versionName);
        editor.commit();
    }

    public String getSyncVersionName() {
        return prefs.getString(context.getString(2131495311), null);
    }

    /**
     * disableAutoSync writes false here; isSyncEnabled defaults to false.
     */
    public void setSyncEnabled(boolean enabled) {
        editor.putBoolean(context.getString(2131495310), enabled);
        editor.commit();
    }

    public boolean isSyncEnabled() {
        return prefs.getBoolean(context.getString(2131495310), false);
    }

    public void setSyncSuccessCount(int count) {
        editor.putInt(context.getString(2131495308), count);
        editor.commit();
    }

    public void setSyncFailCount(int count) {
        editor.putInt(context.getString(2131495307), count);
        editor.commit();
    }

    public void setSyncResult(String text) {
        editor.putString(context.getString(2131495309), text);
        editor.commit();
    }

    /**
     * Sets all four sync options (dictionary, contacts, phrases, settings) in one commit.
     */
    public void setAllOptions(boolean isOn) {
        editor.putBoolean(context.getString(2131495314), isOn);
        editor.putBoolean(context.getString(2131495315), isOn);
        editor.putBoolean(context.getString(2131495312), isOn);
        editor.putBoolean(context.getString(2131495313), isOn);
        editor.commit();
    }

    /**
     * Parses the stored text, falling back to a resource string, so non-numeric text throws
     * NumberFormatException. initDefaultPrefs seeds the key from the same resource.
     */
    public int getDefaultIndex() {
        return Integer.parseInt(prefs.getString(context.getString(2131495021), context.getString(2131495606)));
    }

    public boolean isDarkTheme() {
        return prefs.getBoolean(context.getString(2131495393), false);
    }

    public void setDarkTheme(boolean useDark) {
        editor.putBoolean(context.getString(2131495393), useDark);
        editor.commit();
    }

    /**
     * Hard-wired to false.
     */
    public boolean isLegacyMode() {
        return false;
    }

    public boolean isCompactMode() {
        return prefs.getBoolean(context.getString(2131495390), false);
    }

    /**
     * Removes a raw key and commits; removeKeyById resolves a resource id to the key first.
     */
    public void removeKey(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void removeKeyById(int resId) {
        removeKey(context.getString(resId));
    }

    /**
     * The ById helpers let callers reach keys that have no named accessor, passing the resource id
     * and default themselves.
     */
    public String getStringById(int resId, String defaultValue) {
        return prefs.getString(context.getString(resId), defaultValue);
    }

    public int getIntById(int resId, int defaultValue) {
        return prefs.getInt(context.getString(resId), defaultValue);
    }

    public void setBooleanById(int resId, boolean value) {
        editor.putBoolean(context.getString(resId), value);
        editor.commit();
    }

    public void setIntById(int resId, int value) {
        editor.putInt(context.getString(resId), value);
        editor.commit();
    }

    /**
     * Writes each key and value pair in one commit; when the arrays differ in length, nothing is
     * written.
     */
    public void setIntArrayByIds(int[] keyIds, int[] values) {
        if (keyIds.length == values.length) {
            for (int i = 0; i < keyIds.length; i++) {
                editor.putInt(context.getString(keyIds[i]), values[i]);
            }
            editor.commit();
        }
    }

    public void setSkinDownloadInfo(String text) {
        editor.putString(context.getString(2131495289), text);
        editor.commit();
    }

    /**
     * Defaults to "" rather than null.
     */
    public String getSkinDownloadInfo() {
        return prefs.getString(context.getString(2131495289), "");
    }

    /**
     * Decrypts the token setEncryptedToken stored. Returns null when nothing is stored or
     * decryption throws; getDecryptedToken and getSyncToken forward here.
     */
    public String getPassportValue() {
        String original = null;
        String value = prefs.getString(context.getString(2131495296), null);
        if (value != null) {
            try {
                original = AesCipher.decrypt(value, "YOUR_16_CHAR_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return original;
    }

    public void setTtsVoice(String text) {
        editor.putString(context.getString(2131495398), text);
        editor.commit();
    }

    /**
     * The default voice and engine come from resource strings; the speed defaults to the text "1".
     */
    public String getTtsVoice() {
        return prefs.getString(context.getString(2131495398), context.getString(2131494642));
    }

    public void setTtsSpeed(String text) {
        editor.putString(context.getString(2131495399), text);
        editor.commit();
    }

    public String getTtsSpeed() {
        return prefs.getString(context.getString(2131495399), "1");
    }

    public void setTtsEngine(String text) {
        editor.putString(context.getString(2131495396), text);
        editor.commit();
    }

    public String getTtsEngine() {
        return prefs.getString(context.getString(2131495396), context.getString(2131494641));
    }

    /**
     * isTtsOn defaults to true; isMobileNetTestEnabled reports this same key.
     */
    public void setTtsOn(boolean flag) {
        editor.putBoolean(context.getString(2131495397), flag);
        editor.commit();
    }

    /**
     * Only the false case notifies the running input method, and only when its static instance
     * exists.
     */
    public void setSpeakKeysOff(boolean isOff) {
        editor.putBoolean(context.getString(2131495395), isOff);
        editor.commit();
        if (!isOff && SogouIME.instance != null) {
            SogouIME.instance.onDefaultPanelEvent();
        }
    }

    /**
     * isTtsAuto and isSoftwareStatisticsEnabled both read this key, with a default of true.
     */
    public void setTtsAuto(boolean enabled) {
        editor.putBoolean(context.getString(2131495372), enabled);
        editor.commit();
    }

    public boolean isTtsAuto() {
        return prefs.getBoolean(context.getString(2131495372), true);
    }

    public boolean isTtsOn() {
        return prefs.getBoolean(context.getString(2131495397), true);
    }

    public void setSpeakKeys(boolean speakKeys) {
        editor.putBoolean(context.getString(2131495007), speakKeys);
        editor.commit();
    }

    public boolean isSpeakKeys() {
        return prefs.getBoolean(context.getString(2131495007), false);
    }

    /**
     * Updates the cache before writing, so isPredictionOn answers from memory from then on.
     */
    public void setPredictionOn(boolean enable) {
        if (enable) {
            cachedSwitchState = 1;
        } else {
            cachedSwitchState = 0;
        }
        editor.putBoolean(context.getString(2131495255), enable);
        editor.commit();
    }

    /**
     * Reads the preference once, with a default of false, then answers from cachedSwitchState on
     * later calls.
     */
    public boolean isPredictionOn() {
        boolean on;
        if (cachedSwitchState == -1) {
            on = prefs.getBoolean(context.getString(2131495255), false);
            if (on) {
                cachedSwitchState = 1;
            } else {
                cachedSwitchState = 0;
            }
        } else if (cachedSwitchState == 1) {
            on = true;
        } else {
            on = false;
        }
        return on;
    }

    public void setSmartSort(boolean enable) {
        editor.putBoolean(context.getString(2131495006), enable);
        editor.commit();
    }

    /**
     * True on any beta channel even when the user turned it off.
     */
    public boolean isSmartSort() {
        return prefs.getBoolean(context.getString(2131495006), true) || isBetaBuild();
    }

    public void setLongPress(boolean enable) {
        editor.putBoolean(context.getString(2131495282), enable);
        editor.commit();
    }

    /**
     * Same beta override as isSmartSort.
     */
    public boolean isLongPress() {
        return prefs.getBoolean(context.getString(2131495282), true) || isBetaBuild();
    }

    public void setHapticOn(boolean on) {
        editor.putBoolean(context.getString(2131495485), on);
        editor.commit();
    }

    public void setShowNumbers(boolean on) {
        editor.putBoolean(context.getString(2131495461), on);
        editor.commit();
    }

    public boolean isHapticOn() {
        return prefs.getBoolean(context.getString(2131495485), false);
    }

    public boolean isShowNumbers() {
        // Defaults to true when unset.
        return prefs.getBoolean(context.getString(2131495461), true);
    }

    public void setKeyboardLimit(int limit) {
        editor.putInt(context.getString(2131495336), limit);
        editor.commit();
    }

    /**
     * Defaults to 2.
     */
    public int getKeyboardLimit() {
        return prefs.getInt(context.getString(2131495336), 2);
    }

    public void setAnimationOn(boolean enable) {
        editor.putBoolean(context.getString(2131495400), enable);
        editor.commit();
    }

    public boolean isAnimationOn() {
        // Defaults to true when unset.
        return prefs.getBoolean(context.getString(2131495400), true);
    }

    public String getDeviceName() {
        return prefs.getString(context.getString(2131495244), null);
    }

    public long getLastAutoSyncTime() {
        return prefs.getLong(context.getString(2131495432), 0L);
    }

    /**
     * Written by setStatisticsDate; scheduleDataStatistics times its first alarm from it.
     */
    public long getStatisticsTime() {
        return prefs.getLong(context.getString(2131494911), 0L);
    }

    public int getStatisticsCount() {
        return prefs.getInt(context.getString(2131494993), 0);
    }

    /**
     * Read by scheduleOtherUpgrade; getLastAutoUpgradeOtherTime is an alias.
     */
    public long getOtherUpgradeTime() {
        return prefs.getLong(context.getString(2131494907), 0L);
    }

    /**
     * Read by scheduleSoftwareUpgrade and by its alias getLastAutoUpgradeTime.
     */
    public long getSoftwareUpgradeTime() {
        return prefs.getLong(context.getString(2131494909), 0L);
    }

    /**
     * Written by setHotdictUpgradeTime; 0 when never set.
     */
    public long getHotdictUpgradeTime() {
        return prefs.getLong(context.getString(2131494908), 0L);
    }

    /**
     * Read by scheduleMcdCooper and by its alias getLastMcdCooperTime.
     */
    public long getMcdCooperTime() {
        return prefs.getLong(context.getString(2131494913), 0L);
    }

    /**
     * Committed at once, so scheduleMcdCooper reads the new value.
     */
    public void setMcdCooperTime(long timestamp) {
        editor.putLong(context.getString(2131494913), timestamp);
        editor.commit();
    }

    /**
     * Defaults to "" rather than null, like the other cooperation texts below.
     */
    public String getMcdCooperInfo() {
        return prefs.getString(context.getString(2131494914), "");
    }

    public void setMcdCooperInfo(String text) {
        editor.putString(context.getString(2131494914), text);
        editor.commit();
    }

    /**
     * Start and end are written in one commit. getMcdStartTime and getMcdEndTime read them, and
     * getMcdCooperStartTime and getMcdCooperEndTime forward to those.
     */
    public void setMcdTimeRange(long startTime, long endTime) {
        editor.putLong(context.getString(2131494940), startTime);
        editor.putLong(context.getString(2131494933), endTime);
        editor.commit();
    }

    public long getMcdStartTime() {
        return prefs.getLong(context.getString(2131494940), 0L);
    }

    public long getMcdEndTime() {
        return prefs.getLong(context.getString(2131494933), 0L);
    }

    public void setMcdShowCount(int count) {
        editor.putInt(context.getString(2131494938), count);
        editor.commit();
    }

    public int getMcdShowCount() {
        return prefs.getInt(context.getString(2131494938), 0);
    }

    public void setMcdContent(String text) {
        editor.putString(context.getString(2131494934), text);
        editor.commit();
    }

    public String getMcdContent() {
        return prefs.getString(context.getString(2131494934), "");
    }

    /**
     * Writes title, summary and url in one commit; each getter falls back to "" when unset.
     */
    public void setMcdTexts(String title, String summary, String url) {
        editor.putString(context.getString(2131494932), title);
        editor.putString(context.getString(2131494931), summary);
        editor.putString(context.getString(2131494930), url);
        editor.commit();
    }

    public String getMcdTitle() {
        return prefs.getString(context.getString(2131494932), "");
    }

    public String getMcdUrl() {
        return prefs.getString(context.getString(2131494930), "");
    }

    public String getMcdSummary() {
        return prefs.getString(context.getString(2131494931), "");
    }

    public String getMcdIcon() {
        return prefs.getString(context.getString(2131494935), "");
    }

    public void setMcdIcon(String text) {
        editor.putString(context.getString(2131494935), text);
        editor.commit();
    }

    public String getMcdId() {
        return prefs.getString(context.getString(2131494937), "");
    }

    public void setMcdId(String text) {
        editor.putString(context.getString(2131494937), text);
        editor.commit();
    }

    public void setMcdShown(boolean flag) {
        editor.putBoolean(context.getString(2131494936), flag);
        editor.commit();
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isMcdShown() {
        return prefs.getBoolean(context.getString(2131494936), false);
    }

    public void setMcdClicked(boolean flag) {
        editor.putBoolean(context.getString(2131494929), flag);
        editor.commit();
    }

    public boolean isMcdClicked() {
        return prefs.getBoolean(context.getString(2131494929), false);
    }

    public void setMcdClickCount(int count) {
        editor.putInt(context.getString(2131494939), count);
        editor.commit();
    }

    public int getMcdClickCount() {
        return prefs.getInt(context.getString(2131494939), 0);
    }

    /**
     * Read by scheduleNetSwitch and by its alias getLastNetSwitchTime.
     */
    public long getNetSwitchTime() {
        return prefs.getLong(context.getString(2131494921), 0L);
    }

    /**
     * Read by scheduleUpgradeNotify to time its first alarm.
     */
    public long getUpgradeNotifyTime() {
        return prefs.getLong(context.getString(2131494920), 0L);
    }

    public void setNetSwitchTime(long timestamp) {
        editor.putLong(context.getString(2131494921), timestamp);
        editor.commit();
    }

    /**
     * Read by scheduleWifiRequests; setLastWifiRequestsTime is an alias for the setter.
     */
    public long getWifiRequestTime() {
        return prefs.getLong(context.getString(2131494963), 0L);
    }

    public void setWifiRequestTime(long timestamp) {
        editor.putLong(context.getString(2131494963), timestamp);
        editor.commit();
    }

    /**
     * Read by scheduleMobileRequests; setLastRequestsTime is an alias for the setter.
     */
    public long getMobileRequestTime() {
        return prefs.getLong(context.getString(2131494962), 0L);
    }

    public void setMobileRequestTime(long timestamp) {
        editor.putLong(context.getString(2131494962), timestamp);
        editor.commit();
    }

    /**
     * Stores the time twice: as text from the deprecated Date.toGMTString, and as raw
     * milliseconds, which is what getStatisticsTime and the scheduler read.
     */
    public void setStatisticsDate(long timestamp) {
        Date date = new Date(timestamp);
        editor.putString(context.getString(2131494910), date.toGMTString());
        editor.putLong(context.getString(2131494911), timestamp);
        editor.commit();
    }

    public void setStatisticsCount(int count) {
        editor.putInt(context.getString(2131494993), count);
        editor.commit();
    }

    public String getPhantomAppInfo() {
        return prefs.getString(context.getString(2131494916), null);
    }

    public void setPhantomAppList(String text) {
        editor.putString(context.getString(2131495458), text);
        editor.commit();
    }

    public String getPhantomAppVersion() {
        return prefs.getString(context.getString(2131494918), null);
    }

    public void setPhantomAppVersion(String text) {
        editor.putString(context.getString(2131494918), text);
        editor.commit();
    }

    /**
     * Read by schedulePhantomRecommend and by its alias getLastPhantomRecommendTime.
     */
    public long getPhantomRecommendTime() {
        return prefs.getLong(context.getString(2131494917), 0L);
    }

    public void setPhantomRecommendTime(long timestamp) {
        editor.putLong(context.getString(2131494917), timestamp);
        editor.commit();
    }

    public void setDownloadTime(long timestamp) {
        editor.putLong(context.getString(2131494906), timestamp);
        editor.commit();
    }

    public void setDownloadPending(boolean flag) {
        editor.putBoolean(context.getString(2131494996), flag);
        editor.commit();
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isDownloadPending() {
        return prefs.getBoolean(context.getString(2131494996), false);
    }

    public long getDownloadTime() {
        return prefs.getLong(context.getString(2131494906), 0L);
    }

    public void setHotdictUpgradeTime(long timestamp) {
        editor.putLong(context.getString(2131494908), timestamp);
        editor.commit();
    }

    public void setOtherUpgradeTime(long timestamp) {
        editor.putLong(context.getString(2131494907), timestamp);
        editor.commit();
    }

    public void setUpgradeNotifyTime(long timestamp) {
        editor.putLong(context.getString(2131494920), timestamp);
        editor.commit();
    }

    public String getUpgradeNotifyInfo() {
        return prefs.getString(context.getString(2131494919), null);
    }

    /**
     * Returns a fixed literal name when the stored theme name is empty, unlike getSourceName and
     * getThemeName, which return the empty string.
     */
    public String getSourceNameText() {
        String value = prefs.getString(context.getString(R.string.pref_use_coversefile_key), "");
        return value.equals("") ? "sogou" : value;
    }

    public void setDictUpdateCount(int count) {
        editor.putInt(context.getString(2131495408), count);
        editor.commit();
    }

    /**
     * 0 when never set.
     */
    public int getDictUpdateCount() {
        return prefs.getInt(context.getString(2131495408), 0);
    }

    public String getDictUpdateInfo() {
        return prefs.getString(context.getString(2131495225), "");
    }

    public String getSimpleDictInfo() {
        return prefs.getString(context.getString(2131495224), "");
    }

    public void setSimpleDictInfo(String simple) {
        editor.putString(context.getString(2131495224), simple);
        editor.commit();
    }

    /**
     * The dictionary info getters below default to "" rather than null.
     */
    public String getFullDictInfo() {
        return prefs.getString(context.getString(2131495226), "");
    }

    public void setFullDictInfo(String full) {
        editor.putString(context.getString(2131495226), full);
        editor.commit();
    }

    public String getPinyinDictInfo() {
        return prefs.getString(context.getString(2131495411), "");
    }

    public void setPinyinDictInfo(String pinyinFull) {
        editor.putString(context.getString(2131495411), pinyinFull);
        editor.commit();
    }

    public String getExpressionDictInfo() {
        return prefs.getString(context.getString(2131494658), "");
    }

    public void setExpressionDictInfo(String value) {
        editor.putString(context.getString(2131494658), value);
        editor.commit();
    }

    public String getServerDictInfo() {
        return prefs.getString(context.getString(2131495414), "");
    }

    public void setServerDictInfo(String value) {
        editor.putString(context.getString(2131495414), value);
        editor.commit();
    }

    public void setDictSource(String value) {
        editor.putString(context.getString(2131495223), value);
        editor.commit();
    }

    public void setDictUpdated(boolean on) {
        editor.putBoolean(context.getString(2131495402), on);
        editor.commit();
    }

    public void setDictFromServer(String fromServer) {
        editor.putString(context.getString(2131495240), fromServer);
        editor.commit();
    }

    public String getDictFromServer() {
        return prefs.getString(context.getString(2131495240), "");
    }

    public void setDictLastUpdateTime(String lastUpdateTime) {
        editor.putString(context.getString(2131495285), lastUpdateTime);
        editor.commit();
    }

    public String getDictLastUpdateTime() {
        return prefs.getString(context.getString(2131495285), "");
    }

    /**
     * Read by both scheduleLbsDict and schedulePublicKeyUpdate, so one recorded time drives both
     * alarms.
     */
    public long getLbsDictTime() {
        return prefs.getLong(context.getString(2131495218), 0L);
    }

    /**
     * Read by scheduleCityName; getLastCityNameTime and setLastCityNameTime are aliases.
     */
    public long getCityCheckTime() {
        return prefs.getLong(context.getString(2131495216), 0L);
    }

    public void setCityCheckTime(long timestamp) {
        editor.putLong(context.getString(2131495216), timestamp);
        editor.commit();
    }

    /**
     * Migrates on first read. When the current key is absent, an older string key is compared with
     * a resource default: any other stored value becomes true, a matching value false, and a
     * missing old key also gives false. initDefaultPrefs repeats the same step.
     */
    public boolean isMigratedFlag() {
        String key = context.getString(2131495032);
        if (!prefs.contains(key)) {
            String oldKey = context.getString(2131495091);
            if (prefs.contains(oldKey)) {
                if (prefs.getString(context.getString(2131495091), context.getString(2131495576))
                        .equals(context.getString(2131495576))) {
                    editor.putBoolean(key, false);
                } else {
                    editor.putBoolean(key, true);
                }
            } else {
                editor.putBoolean(key, false);
            }
            editor.commit();
        }
        return prefs.getBoolean(context.getString(2131495032), false);
    }

    /**
     * Migrates from an older count: an old value of 1 or more is raised by 3 (old 2 becomes 5), a
     * lower value is copied as is, and with no old key 4 is written.
     */
    public int getMigratedCount() {
        String key = context.getString(2131495459);
        if (!prefs.contains(key)) {
            String oldKey = context.getString(2131495401);
            if (prefs.contains(oldKey)) {
                int migrated = prefs.getInt(context.getString(2131495401), 1);
                if (migrated >= 1) {
                    migrated += 3;
                    editor.putInt(key, migrated);
                } else {
                    editor.putInt(key, migrated);
                }
            } else {
                editor.putInt(key, 4);
            }
            editor.commit();
        }
        return prefs.getInt(key, 4);
    }

    public void setBetaState(int state) {
        editor.putInt(context.getString(2131495219), state);
        editor.commit();
    }

    public int getBetaState() {
        return prefs.getInt(context.getString(2131495219), 0);
    }

    /**
     * Stores a window that starts now and ends three days later (259,200,000 ms), both as
     * "yyyy-MM-dd HH:mm" text; saveWindowTimes is an alias.
     */
    public void resetWindowTimes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        Date startTime = new Date(now);
        Date endTime = new Date(259200000L + now);
        editor.putString(context.getString(2131495220), format.format(startTime));
        editor.putString(context.getString(2131495290), format.format(endTime));
        editor.commit();
    }

    public String getBetaStartTime() {
        return prefs.getString(context.getString(2131495220), "");
    }

    public String getBetaEndTime() {
        return prefs.getString(context.getString(2131495290), "");
    }

    /**
     * Defaults to true when unset.
     */
    public boolean getCaptureCancelStatus() {
        return prefs.getBoolean(context.getString(2131495025), true);
    }

    public void setCaptureCancelStatus(boolean value) {
        editor.putBoolean(context.getString(2131495025), value);
        editor.commit();
    }

    public int getAutoSyncCount() {
        return prefs.getInt(context.getString(2131495433), 0);
    }

    /**
     * 0 when never set.
     */
    public long getCaptureTime() {
        return prefs.getLong(context.getString(2131495029), 0L);
    }

    public void setCaptureTime(long timestamp) {
        editor.putLong(context.getString(2131495029), timestamp);
        editor.commit();
    }

    public void setCoreString(String coreString) {
        editor.putString(context.getString(2131494904), coreString);
        editor.commit();
    }

    public String getCoreString() {
        return prefs.getString(context.getString(2131494904), null);
    }

    public void setLoginName(String text) {
        editor.putString(context.getString(2131494944), text);
        editor.commit();
    }

    /**
     * The account getters default to "" rather than null, which getDefaultAccountText relies on.
     */
    public String getLoginName() {
        return prefs.getString(context.getString(2131494944), "");
    }

    public void setEmailAccount(String text) {
        editor.putString(context.getString(2131494943), text);
        editor.commit();
    }

    public String getEmailAccount() {
        return prefs.getString(context.getString(2131494943), "");
    }

    public void setSinaAccount(String text) {
        editor.putString(context.getString(2131494941), text);
        editor.commit();
    }

    public String getSinaAccount() {
        return prefs.getString(context.getString(2131494941), "");
    }

    public String getMobileAccount() {
        return prefs.getString(context.getString(2131494942), "");
    }

    public void setMobileAccount(String text) {
        editor.putString(context.getString(2131494942), text);
        editor.commit();
    }

    public void setNickName(String text) {
        editor.putString(context.getString(2131494927), text);
        editor.commit();
    }

    public String getNickName() {
        return prefs.getString(context.getString(2131494927), "");
    }

    public void setAutoLogin(boolean flag) {
        editor.putBoolean(context.getString(2131495420), flag);
        editor.commit();
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isAutoLogin() {
        return prefs.getBoolean(context.getString(2131495420), true);
    }

    /**
     * Stored as the int 1 or 0 rather than a boolean; isFloatModeOn compares against 1.
     */
    public void setFloatModeOn(boolean value) {
        int state = value ? 1 : 0;
        editor.putInt(context.getString(2131495089), state);
        editor.commit();
    }

    /**
     * False whenever the input method instance exists and its input mode is 0; otherwise the
     * stored int decides, defaulting to 1, which means on.
     */
    public boolean isFloatModeOn() {
        return SogouIME.instance == null || SogouIME.instance.getInputMode() != 0
                ? prefs.getInt(context.getString(2131495089), 1) == 1 : false;
    }

    public String getDebugTag() {
        return prefs.getString(context.getString(2131495215), null);
    }

    public void setDebugTag(String debugTag) {
        editor.putString(context.getString(2131495215), debugTag);
        editor.commit();
    }

    /**
     * Returns the first non-empty account, lower-cased, in this order: getEmailAccount,
     * getSinaAccount, getMobileAccount; with none it returns "". The first two are trimmed, while
     * the mobile value is only lower-cased.
     */
    public String getDefaultAccountText() {
        String account = getEmailAccount().trim().toLowerCase();
        String sinaTrim = getSinaAccount().trim().toLowerCase();
        String mobileTrim = getMobileAccount().toLowerCase();
        if (account == null || account.equals("")) {
            if (sinaTrim != null && !sinaTrim.equals("")) {
                account = sinaTrim;
            } else if (mobileTrim != null && !mobileTrim.equals("")) {
                account = mobileTrim;
            } else {
                account = "";
            }
        }
        return account;
    }

    public int getTryCountA() {
        return prefs.getInt(context.getString(2131495446), 0);
    }

    /**
     * Counts a shown tip: adds one unless skipCheck is set, which jumps straight to 3. Reaching 3
     * clears SogouIME.firstTipEnabled, and hasTriesLeft turns false. Example: stored 2 with
     * skipCheck false stores 3 and disables the tip.
     */
    public void setTryCountA(boolean skipCheck) {
        int count;
        if (!skipCheck) {
            count = getTryCountA() + 1;
        } else {
            count = 3;
        }
        editor.putInt(context.getString(2131495446), count);
        editor.commit();
        // Checked after the commit; lower counts do not turn the static flag back on.
        if (count >= 3) {
            SogouIME.firstTipEnabled = false;
        }
    }

    /**
     * True while fewer than three tips have been counted.
     */
    public boolean hasTriesLeft() {
        return getTryCountA() < 3;
    }

    public int getTryCountB() {
        return prefs.getInt(context.getString(2131495447), 0);
    }

    /**
     * Same as setTryCountA, but for the second tip, with its own key and static flag.
     */
    public void setTryCountB(boolean skipCheck) {
        int count;
        if (!skipCheck) {
            count = getTryCountB() + 1;
        } else {
            count = 3;
        }
        editor.putInt(context.getString(2131495447), count);
        editor.commit();
        if (count >= 3) {
            SogouIME.secondTipEnabled = false;
        }
    }

    /**
     * True while fewer than three second tips have been counted.
     */
    public boolean hasTriesLeftB() {
        return getTryCountB() < 3;
    }

    public String getThemeTag() {
        return prefs.getString(context.getString(2131495229), null);
    }

    public void setThemeTag(String text) {
        editor.putString(context.getString(2131495229), text);
        editor.commit();
    }

    public void setWifiUpdateOn(boolean flag) {
        editor.putBoolean(context.getString(2131495453), flag);
        editor.commit();
    }

    /**
     * The three update switches default to true when unset.
     */
    public boolean isWifiUpdateOn() {
        return prefs.getBoolean(context.getString(2131495453), true);
    }

    public void setDictUpdateOn(boolean flag) {
        editor.putBoolean(context.getString(2131495454), flag);
        editor.commit();
    }

    public boolean isDictUpdateOn() {
        return prefs.getBoolean(context.getString(2131495454), true);
    }

    public void setThemeUpdateOn(boolean flag) {
        editor.putBoolean(context.getString(2131495455), flag);
        editor.commit();
    }

    public boolean isThemeUpdateOn() {
        return prefs.getBoolean(context.getString(2131495455), true);
    }

    public void setAllowDataConnection(boolean flag) {
        editor.putBoolean(context.getString(2131495003), flag);
        editor.commit();
    }

    /**
     * Defaults to false, so data connections stay off until something allows them.
     */
    public boolean getAllowDataConnection() {
        return prefs.getBoolean(context.getString(2131495003), false);
    }

    public void setAutoShowOn(boolean flag) {
        editor.putBoolean(context.getString(2131495004), flag);
        editor.commit();
    }

    public boolean isAutoShowOn() {
        // Defaults to the static autoShowFlag when unset.
        return prefs.getBoolean(context.getString(2131495004), autoShowFlag);
    }

    public void setDebugOn(boolean flag) {
        editor.putBoolean(context.getString(2131495005), flag);
        editor.commit();
    }

    public boolean isDebugOn() {
        // Defaults to the static debugFlag when unset.
        return prefs.getBoolean(context.getString(2131495005), debugFlag);
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isPushOn() {
        return prefs.getBoolean(context.getString(2131495258), true);
    }

    public String getPushInfo() {
        return prefs.getString(context.getString(2131495242), null);
    }

    public void setPushInfo(String text) {
        editor.putString(context.getString(2131495242), text);
        editor.commit();
    }

    public long getPushTime() {
        return prefs.getLong(context.getString(2131495217), 0L);
    }

    public void setPushTime(long timestamp) {
        editor.putLong(context.getString(2131495217), timestamp);
        editor.commit();
    }

    public void setPushShown(boolean flag) {
        editor.putBoolean(context.getString(2131495347), flag);
        editor.commit();
    }

    public boolean isPushShown() {
        return prefs.getBoolean(context.getString(2131495347), false);
    }

    /**
     * Packs two flags into a decimal code: the first key read gives the tens digit and the second
     * the ones digit, so the result is 0, 1, 10 or 11. Example: only the first flag true gives 10.
     */
    public int getModeFlags() {
        boolean dayMode = prefs.getBoolean(context.getResources().getString(2131495161), false);
        return (!prefs.getBoolean(context.getResources().getString(2131495158), false) ? 0 : 1) + (dayMode ? 1 : 0) * 10;
    }

    public void setSkinTipShown(boolean flag) {
        editor.putBoolean(context.getString(2131495437), flag);
        editor.commit();
    }

    public boolean isSkinTipShown() {
        return prefs.getBoolean(context.getString(2131495437), false);
    }

    /**
     * Raw-key accessors in which the caller passes the exact preference name instead of a resource
     * id; getLong, setLong, getBoolean, setBoolean and getString further down forward here.
     */
    public void setLongByKey(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLongByKey(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void setIntByKey(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntByKey(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void setBooleanByKey(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanByKey(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setStringByKey(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getStringByKey(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Fixed "2".
     */
    public String getPreferredVersionTag() {
        return "2";
    }

    /**
     * versionCode of this package, or 0 if the package manager cannot find it; getVersionCodeText
     * returns the same value as text.
     */
    public int getVersionCode() {
        int code = 0;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            debugLog(e.toString());
        }
        return code;
    }

    public String getVersionCodeText() {
        int code = 0;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            debugLog(e.toString());
        }
        return String.valueOf(code);
    }

    /**
     * Returns -1 for a null or empty name, or for a package that is not installed.
     */
    public int getVersionCodeOf(String packageName) {
        int code = -1;
        if (packageName != null && !"".equals(packageName)) {
            try {
                code = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return code;
    }

    /**
     * Not cached, unlike getCachedSdkVersion; getFixedVersionTag returns this text.
     */
    public String getSdkVersionText() {
        return String.valueOf(SystemPropertiesReflect.getSdkVersion());
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Reads the ro.serialno system property through the hidden SystemProperties.get method by
     * reflection; any failure returns null.
     */
    public String getSerialNumber() {
        String serialNumber = null;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            serialNumber = (String) c.getMethod("get", String.class).invoke(c, "ro.serialno");
        } catch (Exception e) {
        }
        return serialNumber;
    }

    /**
     * ConnectivityManager type of the active network (1 for Wi-Fi, 0 for mobile), or -1 when there
     * is no active network or any exception occurs; isNetworkRestricted tests for -1.
     */
    public int getNetworkType() {
        int type = -1;
        try {
            if (connectivityMgr != null && connectivityMgr.getActiveNetworkInfo() != null) {
                type = connectivityMgr.getActiveNetworkInfo().getType();
            }
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * Example: Wi-Fi gives "wifi", mobile with telephony type 13 gives "mobile-13", and no network
     * gives "unknown".
     */
    public String getNetworkName() {
        int type = getNetworkType();
        return type == 1 ? "wifi" : type == 0 ? "mobile-" + getTelephonyNetworkType() : "unknown";
    }

    /**
     * Reads from the TelephonyManager resolved at construction.
     */
    public int getTelephonyNetworkType() {
        return mgr.getNetworkType();
    }

    /**
     * Only the TelephonyManager network-type codes listed below count as fast; any other code, 0
     * included, does not. isOnlineAllowed uses this for mobile data.
     */
    public boolean isFastNetworkType(int networkType) {
        boolean fast = false;
        switch (networkType) {
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
                fast = true;
                break;
            default:
                break;
        }
        return fast;
    }

    /**
     * A separate list from isFastNetworkType; a code in neither list is neither slow nor fast.
     */
    public boolean isSlowNetworkType(int netType) {
        return netType == 1 || netType == 2 || netType == 4 || netType == 7 || netType == 11;
    }

    /**
     * Operator name as the TelephonyManager reports it.
     */
    public String getOperatorName() {
        return mgr.getNetworkOperatorName();
    }

    /**
     * versionName, or null when the lookup fails.
     */
    public String getVersionName() {
        String name = null;
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            debugLog(e.toString());
        }
        return name;
    }

    /**
     * A null resource gives a single space rather than null; getPlatformLabel does the same.
     */
    public String getAppLabel() {
        String value = context.getString(2131494637);
        return value == null ? " " : value;
    }

    public String getPlatformLabel() {
        String value = context.getString(2131494643);
        return value == null ? " " : value;
    }

    /**
     * Tries the telephony device id first. If that is all '0' characters it uses the Android ID.
     * If it is null it uses the Wi-Fi MAC when readable, otherwise the Android ID. An exception
     * keeps whatever was assigned last, which is the initial placeholder when getDeviceId itself
     * throws.
     */
    public String getDeviceUniqueId() {
        String id = "00000000";
        try {
            id = mgr.getDeviceId();
            if (id != null) {
                // isRepeatedChar also treats the empty string as all zeros.
                id = isRepeatedChar(id, '0') ? getAndroidID() : id;
            } else {
                WifiInfo wifiInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
                id = wifiInfo != null && wifiInfo.getMacAddress() != null ? wifiInfo.getMacAddress()
                        : getAndroidID();
            }
        } catch (SecurityException e) {
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Returns the device id, or "" when it is unavailable or reading it throws.
     */
    public String getImei() {
        String id = null;
        try {
            id = mgr.getDeviceId();
        } catch (Exception e) {
        }
        return id == null ? "" : id;
    }

    /**
     * Wi-Fi MAC from the current connection info, or "" when unavailable.
     */
    public String getMacAddress() {
        String mac = "";
        try {
            WifiInfo wifiInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
            mac = wifiInfo != null && wifiInfo.getMacAddress() != null ? wifiInfo.getMacAddress() : "";
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * MD5 of the unique id followed by the MAC. If MD5 is unavailable it falls back to the
     * unhashed unique id, which is read a second time.
     */
    public String getHashedDeviceId() {
        String id = getDeviceUniqueId() + getMacAddress();
        String finalId;
        try {
            finalId = CoreString.getMD5(id);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            finalId = getDeviceUniqueId();
        }
        return finalId;
    }

    /**
     * Settings.Secure lookup that returns "" when it throws, but passes on a null if the lookup
     * itself returns one.
     */
    public String getAndroidID() {
        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Caches the first non-null Android ID; a null result is retried on the next call and returned
     * as "".
     */
    public String getCachedAndroidId() {
        if (androidId == null) {
            androidId = getAndroidID();
        }
        return androidId == null ? "" : androidId;
    }

    /**
     * Builds a 32-character key: the device id cut or zero-padded to 15 characters, followed by
     * the Android ID cut or zero-padded to 17. Example: a 14-digit device id gets one '0', and a
     * 16-character Android ID gets one '0'.
     */
    public String getDeviceKey() {
        String imei = getImei();
        if (imei == null) {
            imei = "";
        }
        int len = imei.length();
        if (len > 15) {
            imei = imei.substring(0, 15);
        } else if (len < 15) {
            imei = imei + "00000000000000000000".substring(0, 15 - len);
        }
        String id = getAndroidID();
        if (id == null) {
            id = "";
        }
        int idLen = id.length();
        if (idLen > 17) {
            id = id.substring(0, 17);
        } else if (idLen < 17) {
            id = id + "00000000000000000000".substring(0, 17 - idLen);
        }
        return imei + id;
    }

    /**
     * True when every character equals repeatCh, and also for null or the empty string.
     */
    public boolean isRepeatedChar(String origin, char repeatCh) {
        if (origin != null) {
            int len = origin.length();
            for (int i = 0; i < len; i++) {
                if (origin.charAt(i) != repeatCh) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Subscriber id, or a fixed 15-digit fallback string when it is null or reading it throws.
     */
    public String getImsi() {
        String id = null;
        try {
            id = mgr.getSubscriberId();
        } catch (Exception e) {
        }
        return id == null ? "310260000000000" : id;
    }

    /**
     * Returns the channel stored the first time this ran. Once stored it does not change, even if
     * getApkChannel later returns something else.
     */
    public String getChannelId() {
        String s = prefs.getString(context.getString(2131495110), null);
        if (s == null) {
            editor.putString(context.getString(2131495110), getApkChannel());
            editor.commit();
            s = getApkChannel();
        }
        return s;
    }

    /**
     * Looks up this app's APK by package name and reads the channel from the zip archive comment,
     * falling back to a resource string when the comment is missing or empty. When the package
     * lookup fails the cache stays "" and the work is repeated on the next call.
     */
    public String getApkChannel() {
        if (buildIdCache.equals("")) {
            String apkPath;
            try {
                apkPath = context.getPackageManager().getApplicationInfo("com.sohu.inputmethod.sogou.zui", 0).sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                apkPath = null;
            }
            if (apkPath != null) {
                buildIdCache = readZipComment(apkPath);
                if (buildIdCache == null || buildIdCache.equals("")) {
                    buildIdCache = context.getString(2131495494);
                }
            }
        }
        return buildIdCache;
    }

    /**
     * Reads at most the last 200 bytes of the file, where the end-of-central-directory record sits
     * when the archive comment is short, and hands them to findZipComment. Any error is printed
     * and null returned; the stream is closed in finally.
     */
    public String readZipComment(String apkPath) {
        String result = null;
        FileInputStream fis = null;
        try {
            File apkFile = new File(apkPath);
            int len = (int) apkFile.length();
            fis = new FileInputStream(apkFile);
            // A file shorter than 200 bytes is read whole.
            byte[] buffer = new byte[Math.min(len, 200)];
            // Skips ahead so that the buffer ends at the end of the file.
            fis.skip(len - buffer.length);
            // A single read may fill less than the buffer, so only bytesRead bytes are searched.
            int bytesRead = fis.read(buffer);
            if (bytesRead > 0) {
                result = findZipComment(buffer, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeStream(fis);
        }
        return result;
    }

    // Looks for the end-of-central-directory record ("PK\5\6") and returns the archive comment.
    private String findZipComment(byte[] buffer, int bufferLen) {
        byte[] cmp = {80, 75, 5, 6};
        int bufLen = Math.min(buffer.length, bufferLen);
        // Scans backwards from the last position where a full 22-byte record fits, so the match
        // nearest the end wins. With a 200-byte tail, a comment longer than 178 bytes pushes the
        // record out of the buffer and null is returned.
        for (int i = bufLen - 22; i >= 0; i--) {
            boolean found = true;
            for (int j = 0; j < cmp.length; j++) {
                if (buffer[i + j] != cmp[j]) {
                    found = false;
                    break;
                }
            }
            if (found) {
                // the comment length is an unsigned little-endian 16-bit value
                int cmtLen = (buffer[i + 21] & 0xFF) * 256 + (buffer[i + 20] & 0xFF);
                // Bytes after the fixed 22-byte record. The comment is cut to what was read: a
                // declared length of 30 with only 20 bytes present yields 20 bytes.
                int available = bufLen - i - 22;
                // Decoded with the platform default charset.
                return new String(buffer, i + 22, Math.min(cmtLen, available));
            }
        }
        return null;
    }

    /**
     * Always the empty string.
     */
    public String getBlankValue() {
        return "";
    }

    /**
     * Creates the short date on the first call and returns the stored one afterwards, so it
     * reports the first day it was asked rather than today.
     */
    public String getCachedDate() {
        if (prefs.getString(context.getString(2131494896), null) == null) {
            saveShortDate();
        }
        return prefs.getString(context.getString(2131494896), null);
    }

    /**
     * Replaces any earlier alarm for this action, then picks the first trigger. Never recorded
     * gives now + cycle, recorded within a cycle gives last + cycle, and overdue fires now.
     * Example with a one-day cycle: a last run 10 hours ago fires in 14 hours.
     */
    public void scheduleUpgradeNotify(long cycle) {
        cancelUpgradeNotify();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.upgrade.netnotify");
        // Request code 0 and flags 0 are used throughout, so alarms are told apart only by the
        // intent's action and target; two methods that build the same intent share one alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long currentTime = System.currentTimeMillis();
        long recordedTime = getUpgradeNotifyTime();
        if (recordedTime == 0L || currentTime - recordedTime < cycle) {
            if (recordedTime != 0L) {
                currentTime = recordedTime + cycle;
            } else {
                currentTime += cycle;
            }
        }
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, currentTime, cycle, pendingIntent);
    }

    /**
     * Cancels, then re-books. If the last request falls within the interval, the next one is last
     * + interval; otherwise it is now. 60 s are then added. A recorded time of 0 counts as
     * overdue. scheduleMobileRequests adds 90 s instead, so the two do not share a trigger time
     * when their recorded times match.
     */
    public void scheduleWifiRequests(int days) {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.send.internet.requests.wifi");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        alarmManager.cancel(pendingIntent);
        long currentTime = System.currentTimeMillis();
        // Example: days = 2 gives 172,800,000 ms.
        long interval = 86400000L * days;
        long recordedTime = getWifiRequestTime();
        alarmManager.setRepeating(AlarmManager.RTC, (currentTime - recordedTime < interval ? recordedTime + interval : currentTime) + 60000L,
                interval, pendingIntent);
    }

    /**
     * Same rule as scheduleWifiRequests, timed from getMobileRequestTime, with a 90 s offset.
     */
    public void scheduleMobileRequests(int days) {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.send.internet.requests");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        alarmManager.cancel(pendingIntent);
        long currentTime = System.currentTimeMillis();
        long interval = 86400000L * days;
        long recordedTime = getMobileRequestTime();
        alarmManager.setRepeating(AlarmManager.RTC, (currentTime - recordedTime < interval ? recordedTime + interval : currentTime) + 90000L,
                interval, pendingIntent);
    }

    /**
     * Cancels first, then picks the start. Overdue by at least interval + 10 s starts in 10 s;
     * otherwise a recorded time starts at recorded + interval. Never recorded starts a full
     * interval out while a sync is pending, and now otherwise. It then marks StatisticsData as
     * scheduled with the interval in days.
     */
    public void scheduleDataStatistics(int days) {
        cancelStatistics();
        // No action is set, so this PendingIntent equals the ones cancelStatistics and
        // scheduleAutoSyncOnce build.
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long currentTime = System.currentTimeMillis();
        // days * 24L promotes to long before multiplying, so large day counts do not overflow an
        // int.
        long interval = 1000L * (days * 24L * 3600L);
        long recordedTime = getStatisticsTime();
        // Between interval and interval + 10 s overdue, recorded + interval already lies in the
        // past, and AlarmManager then delivers the first alarm at once.
        if (recordedTime != 0L && currentTime - recordedTime >= 10000L + interval) {
            currentTime += 10000L;
        } else if (recordedTime != 0L) {
            currentTime = recordedTime + interval;
        } else if (isPendingSync()) {
            currentTime += interval;
        }
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, currentTime, interval, pendingIntent);
        StatisticsData.getInstance(context).alarmScheduled = true;
        StatisticsData.getInstance(context).intervalDays = days;
    }

    /**
     * Same start rule as scheduleDataStatistics, timed from getLastCheckTime.
     */
    public void scheduleRecommendThemeCheck(int days) {
        cancelRecommendCheck();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.check.recommend.theme.status");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long currentTime = System.currentTimeMillis();
        long interval = 1000L * (days * 24L * 3600L);
        long recordedTime = getLastCheckTime();
        if (recordedTime != 0L && currentTime - recordedTime >= 10000L + interval) {
            currentTime += 10000L;
        } else if (recordedTime != 0L) {
            currentTime = recordedTime + interval;
        } else if (isPendingSync()) {
            currentTime += interval;
        }
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, currentTime, interval, pendingIntent);
    }

    /**
     * Same start rule as scheduleDataStatistics, timed from getPhantomRecommendTime.
     */
    public void schedulePhantomRecommend(int days) {
        cancelPhantomRecommend();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.get.phantomrecommendapp");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long currentTime = System.currentTimeMillis();
        long interval = 1000L * (days * 24L * 3600L);
        long recordedTime = getPhantomRecommendTime();
        if (recordedTime != 0L && currentTime - recordedTime >= 10000L + interval) {
            currentTime += 10000L;
        } else if (recordedTime != 0L) {
            currentTime = recordedTime + interval;
        } else if (isPendingSync()) {
            currentTime += interval;
        }
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, currentTime, interval, pendingIntent);
    }

    /**
     * Same start rule as scheduleDataStatistics, timed from getOtherUpgradeTime.
     */
    public void scheduleOtherUpgrade(int days) {
        cancelOtherUpgrade();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autoupgrade.other");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long currentTime = System.currentTimeMillis();
        long interval = 1000L * (days * 24L * 3600L);
        long recordedTime = getOtherUpgradeTime();
        if (recordedTime != 0L && currentTime - recordedTime >= 10000L + interval) {
            currentTime += 10000L;
        } else if (recordedTime != 0L) {
            currentTime = recordedTime + interval;
        } else if (isPendingSync()) {
            currentTime += interval;
        }
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, currentTime, interval, pendingIntent);
    }

    /**
     * Recorded within an interval gives last + interval, and overdue gives now with no 10 s delay.
     * Never recorded gives now + interval while a sync is pending, and now otherwise.
     */
    public void scheduleSoftwareUpgrade(int days) {
        cancelSoftwareUpgrade();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autoupgrade.software");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long currentTime = System.currentTimeMillis();
        long interval = days * 24L * 3600L * 1000L;
        long recordedTime = getSoftwareUpgradeTime();
        if (recordedTime == 0L || currentTime - recordedTime < interval) {
            if (recordedTime != 0L) {
                currentTime = recordedTime + interval;
            } else if (isPendingSync()) {
                currentTime += interval;
            }
        }
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, currentTime, interval, pendingIntent);
    }

    /**
     * Same rule as scheduleSoftwareUpgrade, timed from getMcdCooperTime. It does not cancel first,
     * but setRepeating with an equal PendingIntent replaces the earlier alarm.
     */
    public void scheduleMcdCooper(int days) {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.auto.mcd.cooper");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long currentTime = System.currentTimeMillis();
        long interval = 1000L * (days * 24L * 3600L);
        long recordedTime = getMcdCooperTime();
        if (recordedTime == 0L || currentTime - recordedTime < interval) {
            if (recordedTime != 0L) {
                currentTime = recordedTime + interval;
            } else if (isPendingSync()) {
                currentTime += interval;
            }
        }
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, currentTime, interval, pendingIntent);
    }

    /**
     * One-shot alarm at the given wall-clock time; scheduleMcdCooperStart forwards here.
     */
    public void scheduleMcdStart(long startTime) {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.mcd.cooper.start");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).set(AlarmManager.RTC, startTime, pendingIntent);
    }

    /**
     * One-shot end alarm; a second call replaces the first because the PendingIntent is equal.
     * scheduleMcdCooperEnd forwards here.
     */
    public void scheduleMcdEnd(long endTime) {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.mcd.cooper.end");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).set(AlarmManager.RTC, endTime, pendingIntent);
    }

    /**
     * Same rule as scheduleSoftwareUpgrade, timed from getNetSwitchTime.
     */
    public void scheduleNetSwitch(int days) {
        cancelNetSwitch();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.update.netswitch");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long currentTime = System.currentTimeMillis();
        long interval = days * 24L * 3600L * 1000L;
        long recordedTime = getNetSwitchTime();
        if (recordedTime == 0L || currentTime - recordedTime < interval) {
            if (recordedTime != 0L) {
                currentTime = recordedTime + interval;
            } else if (isPendingSync()) {
                currentTime += interval;
            }
        }
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, currentTime, interval, pendingIntent);
    }

    /**
     * Times from the raw key "defake_last_time". With no record and a pending sync it waits only
     * 120 s, two minutes, rather than a full interval.
     */
    public void scheduleDefakeData(int days) {
        cancelDefakeData();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.send.defake.data");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long currentTime = System.currentTimeMillis();
        long interval = days * 24L * 3600L * 1000L;
        long recordedTime = getLongByKey("defake_last_time", 0L);
        if (recordedTime == 0L || currentTime - recordedTime < interval) {
            if (recordedTime != 0L) {
                currentTime = recordedTime + interval;
            } else if (isPendingSync()) {
                currentTime += 120000L;
            }
        }
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, currentTime, interval, pendingIntent);
    }

    /**
     * Cancels the dictionary-sync alarm. scheduleDictSync and scheduleDictSyncRepeat call it
     * before re-booking, and resetAutoSyncDict calls it after turning the option off.
     */
    public void cancelDictSync() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autosyncdict");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    /**
     * cycle is in milliseconds. Overdue or never synced starts in 10 s; otherwise the first alarm
     * is at last + cycle.
     */
    public void scheduleDictSync(long cycle) {
        cancelDictSync();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autosyncdict");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long now = System.currentTimeMillis();
        long lastValue = getLastDictSyncTime();
        long triggerTime;
        if (lastValue != 0L && now - lastValue >= cycle) {
            triggerTime = now + 10000L;
        } else if (lastValue != 0L) {
            triggerTime = lastValue + cycle;
        } else {
            triggerTime = now + 10000L;
        }
        // debugLog is empty, so the string built here is discarded.
        debugLog("firstTime:" + new Date(triggerTime));
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, triggerTime, cycle, pendingIntent);
    }

    /**
     * Books exactly the first trigger and interval the caller passes, with no calculation.
     */
    public void scheduleDictSyncRepeat(long intervalMillis, long triggerTime) {
        cancelDictSync();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autosyncdict");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, triggerTime, intervalMillis, pendingIntent);
    }

    /**
     * hours may be fractional: 0.5 gives a 1,800,000 ms cycle. Overdue by at least cycle + 10 s,
     * or never synced, starts in 10 s; otherwise the first alarm is at last + cycle.
     */
    public void scheduleAutoSync(double hours) {
        cancelAutoSync();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autosync");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long nowMillis = System.currentTimeMillis();
        new Date(nowMillis);
        long cycle = (long) (3600.0 * hours * 1000.0);
        long lastSync = getLastAutoSyncTime();
        long triggerTime;
        if (lastSync != 0L && nowMillis - lastSync >= 10000L + cycle) {
            triggerTime = 10000L + nowMillis;
        } else if (lastSync != 0L) {
            triggerTime = lastSync + cycle;
        } else {
            triggerTime = 10000L + nowMillis;
        }
        debugLog("date trigger time:" + new Date(triggerTime));
        debugLog("firstTime:" + triggerTime);
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, triggerTime, cycle, pendingIntent);
    }

    /**
     * One-shot alarm the given number of hours from now. Its intent has no action, so it equals
     * the statistics PendingIntent and takes the place of the repeating alarm
     * scheduleDataStatistics booked.
     */
    public void scheduleAutoSyncOnce(double hours) {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long after = System.currentTimeMillis() + (long) (3600.0 * hours * 1000.0);
        ((AlarmManager) context.getSystemService("alarm")).set(AlarmManager.RTC, after, pendingIntent);
    }

    /**
     * Cancels the alarm schedulePcThemeName books.
     */
    public void cancelPcThemeName() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.save.pc.theme.name");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    /**
     * One-shot alarm three days (259,200,000 ms) from now, after any earlier booking is cancelled.
     */
    public void schedulePcThemeName() {
        cancelPcThemeName();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.save.pc.theme.name");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long when = System.currentTimeMillis() + 259200000L;
        ((AlarmManager) context.getSystemService("alarm")).set(AlarmManager.RTC, when, pendingIntent);
    }

    /**
     * The cycle is an int of milliseconds, so it is at most Integer.MAX_VALUE, about 24.8 days.
     * Never recorded gives now + cycle; recorded within a cycle gives last + cycle; overdue gives
     * now. With FLAG_UPDATE_CURRENT an existing PendingIntent is reused with this intent's extras.
     */
    public void scheduleLbsDict(int cycle) {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("sogou.action.lbsdict.netnotify");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long triggerTime = System.currentTimeMillis();
        long interval = cycle;
        long lastValue = getLbsDictTime();
        if (lastValue == 0L || triggerTime - lastValue < interval) {
            if (lastValue != 0L) {
                triggerTime = lastValue + interval;
            } else {
                triggerTime += interval;
            }
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.RTC, triggerTime, interval, pendingIntent);
    }

    /**
     * Repeats every three days. The first trigger follows the same rule as scheduleLbsDict and
     * reads the same getLbsDictTime value.
     */
    public void schedulePublicKeyUpdate() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("sogou.action.update.public.key");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long triggerTime = System.currentTimeMillis();
        long lastValue = getLbsDictTime();
        if (lastValue == 0L || triggerTime - lastValue < 259200000L) {
            if (lastValue != 0L) {
                triggerTime = lastValue + 259200000L;
            } else {
                triggerTime += 259200000L;
            }
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.RTC, triggerTime, 259200000L, pendingIntent);
    }

    /**
     * Never recorded gives now + cycle, recorded within a cycle gives last + cycle, and overdue
     * fires now.
     */
    public void scheduleCityName(long cycle) {
        cancelCityName();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.check.city.name");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long triggerTime = System.currentTimeMillis();
        long lastValue = getCityCheckTime();
        if (lastValue == 0L || triggerTime - lastValue < cycle) {
            if (lastValue != 0L) {
                triggerTime = lastValue + cycle;
            } else {
                triggerTime += cycle;
            }
        }
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, triggerTime, cycle, pendingIntent);
    }

    /**
     * Rebuilds scheduleCityName's intent so the cancel matches its alarm.
     */
    public void cancelCityName() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.check.city.name");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    /**
     * Hourly alarm timed from a long stored under a resource key, starting an hour out when
     * nothing is recorded. It does not cancel first; setRepeating with an equal PendingIntent
     * replaces the old alarm.
     */
    public void scheduleOneHour() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.auto.excute.for.one.hour");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long triggerTime = System.currentTimeMillis();
        long lastValue = getLongByKey(context.getString(2131494630), 0L);
        if (lastValue == 0L || triggerTime - lastValue < 3600000L) {
            if (lastValue != 0L) {
                triggerTime = lastValue + 3600000L;
            } else {
                triggerTime += 3600000L;
            }
        }
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, triggerTime, 3600000L, pendingIntent);
    }

    /**
     * These feature switches default to true when unset, and initDefaultPrefs seeds several of the
     * same keys with true.
     */
    public boolean isSwipeOn() {
        return prefs.getBoolean(context.getString(2131495016), true);
    }

    public boolean isSoundFeedbackOn() {
        return prefs.getBoolean(context.getString(2131495017), true);
    }

    public boolean isVibrationOn() {
        return prefs.getBoolean(context.getString(2131495018), true);
    }

    public boolean isPhraseOn() {
        return prefs.getBoolean(context.getString(2131495010), true);
    }

    public boolean isEmojiInputOn() {
        return prefs.getBoolean(context.getString(2131495020), true);
    }

    public boolean isCloudSyncOn() {
        return prefs.getBoolean(context.getString(2131494991), true);
    }

    public boolean isPredictOn() {
        return prefs.getBoolean(context.getString(2131495386), true);
    }

    public boolean isCandidateOn() {
        return prefs.getBoolean(context.getString(2131495023), true);
    }

    public boolean isSymbolOn() {
        return prefs.getBoolean(context.getString(2131495022), true);
    }

    public boolean isNumberOn() {
        return prefs.getBoolean(context.getString(2131495011), true);
    }

    public boolean isPinyinOn() {
        return prefs.getBoolean(context.getString(2131495284), true);
    }

    /**
     * setPredictOn writes the same key and isPredictOn reads it; isPredictionOn uses a different
     * key with its own cache.
     */
    public void setPredictOnFlag(boolean enabled) {
        editor.putBoolean(context.getString(2131495386), enabled);
        editor.commit();
    }

    public boolean isAutoSaveOn() {
        return prefs.getBoolean(context.getString(2131495297), true);
    }

    public void setAutoSaveOn(boolean autoSave) {
        editor.putBoolean(context.getString(2131495297), autoSave);
        editor.commit();
    }

    /**
     * Cloud check, update and notify times are stored as raw milliseconds, 0 when never set.
     */
    public void setCloudCheckTime(long value) {
        editor.putLong(context.getString(2131494903), value);
        editor.commit();
    }

    public void setCloudFlagH(boolean enabled) {
        editor.putBoolean(context.getString(2131495423), enabled);
        editor.commit();
    }

    public boolean isCloudFlagH() {
        return prefs.getBoolean(context.getString(2131495423), false);
    }

    public void setCloudUpdateTime(long value) {
        editor.putLong(context.getString(2131494902), value);
        editor.commit();
    }

    public long getCloudUpdateTime() {
        return prefs.getLong(context.getString(2131494902), 0L);
    }

    public void setCloudVersion(String value) {
        editor.putString(context.getString(2131495026), value);
        editor.commit();
    }

    public String getCloudVersion() {
        return prefs.getString(context.getString(2131495026), "");
    }

    public void setCloudNotifyOn(boolean enabled) {
        editor.putBoolean(context.getString(2131495422), enabled);
        editor.commit();
    }

    public boolean isCloudNotifyOn() {
        return prefs.getBoolean(context.getString(2131495422), true);
    }

    public void setCloudNotifyTime(long value) {
        editor.putLong(context.getString(2131494901), value);
        editor.commit();
    }

    public long getCloudNotifyTime() {
        return prefs.getLong(context.getString(2131494901), 0L);
    }

    public void setCloudPromptOn(boolean enabled) {
        editor.putBoolean(context.getString(2131495421), enabled);
        editor.commit();
    }

    public boolean isCloudPromptOn() {
        return prefs.getBoolean(context.getString(2131495421), true);
    }

    public void setCloudLevel(String value) {
        editor.putString(context.getString(2131495151), value);
        editor.commit();
    }

    /**
     * Same key as getHandwritingEffect and setHwEffect; this getter defaults to "3" and that one
     * to "0".
     */
    public String getCloudLevel() {
        return prefs.getString(context.getString(2131495151), "3");
    }

    public boolean isCustomThemeOn() {
        return prefs.getBoolean(context.getString(2131495251), false);
    }

    public void setCustomThemeOn(boolean enabled) {
        editor.putBoolean(context.getString(2131495251), enabled);
        editor.commit();
    }

    public boolean isCustomColorOn() {
        return prefs.getBoolean(context.getString(2131495344), false);
    }

    /**
     * The default matches the value initDefaultPrefs seeds under the same key.
     */
    public int getCandidateColor() {
        return prefs.getInt(context.getString(2131495368), -328966);
    }

    public void setCustomColorOn(boolean enabled) {
        editor.putBoolean(context.getString(2131495344), enabled);
        editor.commit();
    }

    /**
     * 0 when unset, the value initDefaultPrefs also seeds.
     */
    public int getColorIndex() {
        return prefs.getInt(context.getString(2131495383), 0);
    }

    public void setColorIndex(int value) {
        editor.putInt(context.getString(2131495383), value);
        editor.commit();
    }

    /**
     * Raw stored theme name, "" when unset; getThemeName reads the same key.
     */
    public String getSourceName() {
        return prefs.getString(context.getString(R.string.pref_use_coversefile_key), "");
    }

    public boolean isHardKeyboardOn() {
        return prefs.getBoolean(context.getString(2131495107), false);
    }

    public void setHardKeyboardOn(boolean enabled) {
        editor.putBoolean(context.getString(2131495107), enabled);
        editor.commit();
    }

    /**
     * Falls back to the hard-keyboard switch while this key has never been written.
     */
    public boolean isHardKeyboardChinese() {
        return prefs.getBoolean(context.getString(2131495108), isHardKeyboardOn());
    }

    public void setHardKeyboardChinese(boolean enabled) {
        editor.putBoolean(context.getString(2131495108), enabled);
        editor.commit();
    }

    public boolean isHardKeyboardSwitched() {
        return prefs.getBoolean(context.getString(2131495343), false);
    }

    public void setHardKeyboardSwitched(boolean enabled) {
        editor.putBoolean(context.getString(2131495343), enabled);
        editor.commit();
    }

    /**
     * 0 when unset.
     */
    public int getHardKeyboardLayout() {
        return prefs.getInt(context.getString(2131495109), 0);
    }

    public void setHardKeyboardLayout(int value) {
        editor.putInt(context.getString(2131495109), value);
        editor.commit();
    }

    /**
     * Defaults to the text "0-0".
     */
    public String getSogouAppRange() {
        return prefs.getString(context.getString(2131495170), "0-0");
    }

    /**
     * Defaults to the text "0".
     */
    public String getCustomThemeValue() {
        return prefs.getString(context.getString(2131495252), "0");
    }

    public boolean isEnglishPredictOn() {
        return prefs.getBoolean(context.getString(2131495065), true);
    }

    public void setHalfYearCheckTime(long value) {
        editor.putLong(context.getString(2131495239), value);
        editor.commit();
    }

    public String getThemeInfo() {
        return prefs.getString(context.getString(2131495376), "");
    }

    public void setThemeInfo(String value) {
        editor.putString(context.getString(2131495376), value);
        editor.commit();
    }

    public long getHalfYearTipTime() {
        return prefs.getLong(context.getString(2131495227), 0L);
    }

    /**
     * getCustomThemeMarker returns 108 exactly when the key exists, so this is true once the
     * custom-theme key has been written, whether with true or false.
     */
    public boolean hasCustomTheme() {
        return getCustomThemeMarker() == 108;
    }

    /**
     * Gives the same result as isHardKeyboardOn: that getter reads true only when its key exists,
     * and the marker is 1 exactly when it exists.
     */
    public boolean hasHardKeyboard() {
        return isHardKeyboardOn() && getHardKeyboardMarker() == 1;
    }

    public boolean isFullScreenOn() {
        return prefs.getBoolean(context.getString(2131495144), false);
    }

    public void setFullScreenOn(boolean enabled) {
        editor.putBoolean(context.getString(2131495144), enabled);
        editor.commit();
    }

    /**
     * On the first call it reads the preference, with a default of true, and caches it; afterwards
     * it answers from cachedFlagC.
     */
    public boolean isCachedFlagC() {
        boolean value = false;
        int on = 1;
        if (cachedFlagC != 0) {
            if (cachedFlagC == 1) {
                value = true;
            } else {
                value = prefs.getBoolean(context.getString(2131495212), true);
                cachedFlagC = !value ? 0 : on;
            }
        }
        return value;
    }

    /**
     * Same caching as isCachedFlagC, for the D key.
     */
    public boolean isCachedFlagD() {
        boolean value = false;
        int on = 1;
        if (cachedFlagD != 0) {
            if (cachedFlagD == 1) {
                value = true;
            } else {
                value = prefs.getBoolean(context.getString(2131495211), true);
                cachedFlagD = !value ? 0 : on;
            }
        }
        return value;
    }

    /**
     * Refreshes the cache after the commit, so later reads skip the preference.
     */
    public void setCachedFlagC(boolean enabled) {
        editor.putBoolean(context.getString(2131495212), enabled);
        editor.commit();
        cachedFlagC = enabled ? 1 : 0;
    }

    /**
     * Same as setCachedFlagC, for the D key and cache.
     */
    public void setCachedFlagD(boolean enabled) {
        editor.putBoolean(context.getString(2131495211), enabled);
        editor.commit();
        cachedFlagD = enabled ? 1 : 0;
    }

    /**
     * -1 while nothing is selected.
     */
    public int getSelectedIndex() {
        return prefs.getInt(context.getString(2131495259), -1);
    }

    public void setSelectedIndex(int value) {
        editor.putInt(context.getString(2131495259), value);
        editor.commit();
    }

    /**
     * Asks the package manager which activities open a browsable VIEW of a fixed URL and returns
     * true if any of them belongs to packageName; a null name or no handlers gives false.
     */
    public boolean isDomainInstalled(String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.site.example"));
        intent.addCategory("android.intent.category.BROWSABLE");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (packageName != null && list != null && list.size() != 0) {
            Iterator<ResolveInfo> iterator = list.iterator();
            ResolveInfo info;
            // Advances until an entry's activity package matches; running out of entries returns
            // false.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                info = iterator.next();
            } while (info.activityInfo == null || !packageName.equals(info.activityInfo.packageName));
            return true;
        }
        return false;
    }

    /**
     * Each cancel method rebuilds the intent its scheduler used. AlarmManager.cancel matches on
     * intent equality, so the action and target class must stay in step with the scheduler.
     */
    public void cancelUpgradeNotify() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.upgrade.netnotify");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    /**
     * Also clears the StatisticsData scheduled flag that scheduleDataStatistics set.
     */
    public void cancelStatistics() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
        StatisticsData.getInstance(context).alarmScheduled = false;
    }

    /**
     * Matches scheduleRecommendThemeCheck's intent.
     */
    public void cancelRecommendCheck() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.check.recommend.theme.status");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    public void cancelPhantomRecommend() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.get.phantomrecommendapp");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    public void cancelOtherUpgrade() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autoupgrade.other");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    public void cancelSoftwareUpgrade() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autoupgrade.software");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    public void cancelNetSwitch() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.update.netswitch");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    public void cancelDefakeData() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.send.defake.data");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    public void cancelAutoSync() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autosync");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    /**
     * One-shot alarm at an absolute time, after any earlier booking for this action is cancelled;
     * scheduleHotdictMobile does the same under its own action.
     */
    public void scheduleHotdictWifi(long time) {
        cancelHotdictWifi();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autoupgrade.hotdict.nexttime.wifi");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).set(AlarmManager.RTC, time, pendingIntent);
    }

    public void cancelHotdictWifi() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autoupgrade.hotdict.nexttime.wifi");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    public void scheduleHotdictMobile(long time) {
        cancelHotdictMobile();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autoupgrade.hotdict.nexttime.mobile");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).set(AlarmManager.RTC, time, pendingIntent);
    }

    public void cancelHotdictMobile() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.autoupgrade.hotdict.nexttime.mobile");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    /**
     * getLastUpgradeTime returns a primitive, so the boxed value is never null and an alarm is
     * always booked.
     */
    public void scheduleHalfYearTips() {
        cancelHalfYearTips();
        Long lastTipTime = getLastUpgradeTime();
        if (lastTipTime != null) {
            // 15,768,000,000 ms is 182.5 days.
            long time = lastTipTime + 15768000000L;
            long now = System.currentTimeMillis();
            // Past the half year, the start is the last tip time plus 7 days (604,800,000 ms), or
            // now if no tip time was recorded; otherwise it is the half-year mark. It then repeats
            // weekly. Example: a last upgrade 200 days ago with a tip 3 days ago starts in 4 days.
            if (now - lastTipTime > 15768000000L) {
                long tipTime = getHalfYearTipTime();
                if (tipTime != 0L) {
                    now = tipTime + 604800000L;
                }
            } else {
                now = time;
            }
            Intent intent = new Intent(context, AutoUpgradeReceiver.class);
            intent.setAction("sogou.action.upgrade.manually.tips.halfyear");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, now, 604800000L, pendingIntent);
        }
    }

    public void cancelHalfYearTips() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.upgrade.manually.tips.halfyear");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    /**
     * Repeats daily starting now; the test on the boxed primitive always passes.
     */
    public void scheduleOneYearTips() {
        cancelOneYearTips();
        if (Long.valueOf(getLastUpgradeTime()) != null) {
            Intent intent = new Intent(context, AutoUpgradeReceiver.class);
            intent.setAction("sogou.action.upgrade.manually.tips.oneyear");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            ((AlarmManager) context.getSystemService("alarm"))
                    .setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 86400000L, pendingIntent);
        }
    }

    public void cancelOneYearTips() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.upgrade.manually.tips.oneyear");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    /**
     * Targets 16:55:00 today in the device time zone. Before that time the first alarm fires then;
     * after it, at the same time tomorrow; it then repeats daily. If parsing fails the start is
     * one day after the epoch, already past, so it fires at once.
     */
    public void scheduleActiveSearch() {
        long now = System.currentTimeMillis();
        Calendar rightNow = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based, hence the + 1) and DAY_OF_MONTH.
        int year = rightNow.get(1);
        int month = rightNow.get(2) + 1;
        int day = rightNow.get(5);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-").append(month).append("-").append(day).append(" ").append("16").append(":")
                .append("55").append(":").append("00");
        long specificTime;
        try {
            specificTime = df.parse(sb.toString()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            specificTime = 0L;
        }
        long delta = now - specificTime;
        if (delta < 0L) {
            // now - delta equals specificTime.
            now -= delta;
        } else if (delta != 0L) {
            now = specificTime + 86400000L;
        }
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("auto.active.sogou.search.app");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC, now, 86400000L, pendingIntent);
    }

    /**
     * One-shot alarm three days from now, after any earlier booking is cancelled.
     */
    public void scheduleImportContacts() {
        cancelImportContacts();
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.import.contacts");
        // cancelImportContacts builds its PendingIntent with flags 0, and it still matches
        // because matching is by intent equality.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService("alarm")).set(AlarmManager.RTC, System.currentTimeMillis() + 259200000L, pendingIntent);
    }

    /**
     * Built with flags 0, matching scheduleImportContacts by intent equality.
     */
    public void cancelImportContacts() {
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.import.contacts");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    public void cancelSogouStatusCheck() {
        Intent intent = new Intent(context, CheckSogouIMStatusReceiver.class);
        intent.setAction("excute.check.sogou.status.action");
        // This alarm targets CheckSogouIMStatusReceiver, unlike the AutoUpgradeReceiver alarms
        // above.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
    }

    /**
     * Sets the StatisticsData flag only when a build id has been saved; it never clears the flag.
     */
    public void markStatisticsReady() {
        StatisticsData data = StatisticsData.getInstance(context);
        if (prefs.getString(context.getString(2131495024), null) != null) {
            data.buildIdSaved = true;
        }
    }

    /**
     * IME types 0 and 1 share one pair of keys and types 2 and 7 each have their own; the
     * isHardware flag picks the soft or hardware key of the pair, and any other type returns
     * without writing. Orientation 1 or 2 selects a resource value, and any other orientation also
     * returns. For Latin IME types the value goes to a second key too; otherwise the same key is
     * written twice.
     */
    public void setLatinSettings(boolean isHardware, int orientation, int imeType) {
        String key;
        switch (imeType) {
            case 0:
            case 1:
                key = context.getString(isHardware ? 2131495199 : 2131495207);
                break;
            case 2:
                key = context.getString(isHardware ? 2131495196 : 2131495204);
                break;
            case 7:
                key = context.getString(isHardware ? 2131495201 : 2131495209);
                break;
            default:
                return;
        }
        String value;
        switch (orientation) {
            case 1:
                value = context.getString(2131495589);
                break;
            case 2:
                value = context.getString(2131495590);
                break;
            default:
                return;
        }
        editor.putString(key, value);
        String latinKey = IMEInterface.isLatinIME(imeType) ? context.getString(isHardware ? 2131495198 : 2131495206) : key;
        editor.putString(latinKey, value);
        editor.commit();
    }

    /**
     * Encodes each number as the character '0' + n, so 0 to 9 give digits. The hardware string
     * reuses the soft builder and keeps soft's length, so hard must not be longer than soft, and
     * positions past hard.length keep soft's characters. Nothing is committed here; the puts wait
     * for the next commit of the shared editor.
     */
    public void saveKeyLayout(int[] soft, int[] hard) {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        sb.setLength(soft.length);
        for (int j = 0; j < soft.length; j++) {
            sb.setCharAt(j, (char) (soft[j] + 48));
        }
        editor.putString(context.getString(2131495319), sb.toString());
        for (; i < hard.length; i++) {
            sb.setCharAt(i, (char) (hard[i] + 48));
        }
        editor.putString(context.getString(2131495318), sb.toString());
    }

    /**
     * Decodes the stored strings by subtracting '0', filling only as many slots as both the string
     * and the array allow; a missing key leaves its array untouched.
     */
    public void loadKeyLayout(int[] soft, int[] hard) {
        int i = 0;
        String softLayout = prefs.getString(context.getString(2131495319), null);
        if (softLayout != null) {
            for (int j = 0; j < softLayout.length() && j < soft.length; j++) {
                soft[j] = softLayout.charAt(j) - 48;
            }
        }
        String hardLayout = prefs.getString(context.getString(2131495318), null);
        if (hardLayout != null) {
            for (; i < hardLayout.length() && i < hard.length; i++) {
                hard[i] = hardLayout.charAt(i) - 48;
            }
        }
    }

    public void setCandidateRows(String value) {
        editor.putString(context.getString(2131495288), value);
        editor.commit();
    }

    public void setSkinName(String value) {
        editor.putString(context.getString(2131495358), value);
        editor.commit();
    }

    public String getSkinName() {
        return prefs.getString(context.getString(2131495358), context.getResources().getString(2131493821));
    }

    /**
     * Seeds each known key only when it is absent, so user choices survive. Migrations from older
     * keys follow the same rules as the matching getters, and everything is committed once at the
     * end.
     */
    public void initDefaultPrefs() {
        // The first keys here are also read by isEnglishPredictOn, isPinyinOn, isEmojiInputOn and
        // isPredictOn, seeded with the true those getters default to.
        String key = context.getString(2131495065);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495284);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131494654);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495020);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495386);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495023);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495022);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495011);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495367);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        // Seeds the candidate-rows text that setCandidateRows writes.
        key = context.getString(2131495288);
        if (!prefs.contains(key)) {
            editor.putString(key, "3");
        }
        key = context.getString(2131495040);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495037);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495038);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        key = context.getString(2131495334);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        // Seeds isWordPredictOn true and isSpaceSelectOn false, matching their getter defaults.
        key = context.getString(2131495045);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495322);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        key = context.getString(2131495061);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        // Seeded from newVersionFlag as the constructor set it.
        key = context.getString(2131495366);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, newVersionFlag);
        }
        // Same key as isCompactLayout.
        key = context.getString(2131495075);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        key = context.getString(2131495260);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495270);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495269);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        // Seeded as the text "500", not as an int.
        key = context.getString(2131495261);
        if (!prefs.contains(key)) {
            editor.putString(key, "500");
        }
        key = context.getString(2131495331);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495332);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495320);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495321);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495153);
        if (!prefs.contains(key)) {
            editor.putString(key, "3");
        }
        key = context.getString(2131495330);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        key = context.getString(2131495090);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        key = context.getString(2131495329);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        // Same font-size migration as getFontSize, but this commit waits for the end of the
        // method.
        key = context.getString(2131495441);
        if (!prefs.contains(key)) {
            String oldKey = context.getString(2131495442);
            if (prefs.contains(oldKey)) {
                int size = (int) (prefs.getInt(context.getString(2131495442), 0) / 5.0F * 50.0F);
                editor.putInt(key, size);
            } else {
                editor.putInt(key, defaultFontSize);
            }
        }
        // The two keys behind isCachedFlagC and isCachedFlagD, seeded true like their defaults.
        key = context.getString(2131495212);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495211);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495354);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495202);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495203);
        if (!prefs.contains(key)) {
            editor.putString(key, context.getString(2131495589));
        }
        key = context.getString(2131495195);
        if (!prefs.contains(key)) {
            editor.putString(key, context.getString(2131495590));
        }
        // Same candidate-limit migration as getCandidateLimit.
        key = context.getString(2131495379);
        if (!prefs.contains(key)) {
            String oldKey = context.getString(2131495378);
            if (prefs.contains(oldKey)) {
                int limit = (int) (prefs.getInt(context.getString(2131495378), 0) / 5.0F * 50.0F);
                editor.putInt(key, limit);
            } else {
                editor.putInt(key, 15);
            }
        }
        key = context.getString(2131495042);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495380);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        key = context.getString(2131495389);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495387);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495388);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        // Same migration as isMigratedFlag.
        key = context.getString(2131495032);
        if (!prefs.contains(key)) {
            String oldKey = context.getString(2131495091);
            if (prefs.contains(oldKey)) {
                if (prefs.getString(context.getString(2131495091), context.getString(2131495576))
                        .equals(context.getString(2131495576))) {
                    editor.putBoolean(key, false);
                } else {
                    editor.putBoolean(key, true);
                }
            } else {
                editor.putBoolean(key, false);
            }
        }
        key = context.getString(2131495014);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        // Each of these three seeds also books its alarm with the seeded interval in days, parsed
        // from a resource, so the alarms are booked only on the run that first writes each key.
        key = context.getString(2131495021);
        if (!prefs.contains(key)) {
            editor.putString(key, context.getString(2131495606));
            // scheduleDataStatistics reads committed preferences, so it sees the state from before
            // this method's final commit.
            scheduleDataStatistics(Integer.parseInt(context.getString(2131495606)));
        }
        key = context.getString(2131495013);
        if (!prefs.contains(key)) {
            editor.putString(key, context.getString(2131495606));
            scheduleSoftwareUpgrade(Integer.parseInt(context.getString(2131495606)));
        }
        key = context.getString(2131495425);
        if (!prefs.contains(key)) {
            editor.putString(key, context.getString(2131495605));
            scheduleNetSwitch(Integer.parseInt(context.getString(2131495605)));
        }
        // The theme-name key starts empty, which getThemeName reports as the default theme and
        // getSourceNameText maps to its fixed name.
        key = context.getString(R.string.pref_use_coversefile_key);
        if (!prefs.contains(key)) {
            editor.putString(key, "");
        }
        // Four independent seeds: a boolean, a colour given as hex text, a history count of 5
        // matching getHistoryCount, and a 500 ms long.
        String colorOnKey = context.getString(2131495129);
        String colorKey = context.getString(2131495128);
        String historyKey = context.getString(2131495155);
        String delayKey = context.getString(2131495131);
        if (!prefs.contains(colorOnKey)) {
            editor.putBoolean(colorOnKey, false);
        }
        if (!prefs.contains(colorKey)) {
            editor.putString(colorKey, "0xFF006798");
        }
        if (!prefs.contains(historyKey)) {
            editor.putInt(historyKey, 5);
        }
        if (!prefs.contains(delayKey)) {
            editor.putLong(delayKey, 500L);
        }
        // When the marker key is absent, three ints and the marker are seeded together, so this
        // block runs once.
        if (!prefs.contains(context.getString(2131495182))) {
            editor.putInt(context.getString(2131495194), 2);
            editor.putInt(context.getString(2131495459), 4);
            editor.putInt(context.getString(2131495323), 1);
            editor.putBoolean(context.getString(2131495182), false);
        }
        // Large-screen builds force the count back to 4 and reset the marker whenever the count
        // holds anything else.
        if (Environment.LARGE_SCREEN_MODE_ENABLE && prefs.contains(context.getString(2131495459))
                && prefs.getInt(context.getString(2131495459), 4) != 4) {
            editor.putInt(context.getString(2131495459), 4);
            editor.putBoolean(context.getString(2131495182), false);
        }
        // Same migration as getMigratedCount; the block above has usually seeded the key already
        // when the marker was absent.
        key = context.getString(2131495459);
        if (!prefs.contains(key)) {
            String oldKey = context.getString(2131495401);
            if (prefs.contains(oldKey)) {
                int count = prefs.getInt(context.getString(2131495401), 1);
                if (count >= 1) {
                    count += 3;
                    editor.putInt(key, count);
                } else {
                    editor.putInt(key, count);
                }
            } else {
                editor.putInt(key, 4);
            }
        }
        key = context.getString(2131495357);
        if (!prefs.contains(key)) {
            editor.putString(key, "1");
        }
        // Large-screen builds overwrite this value with "3" on every call, not only when it is
        // absent.
        if (Environment.LARGE_SCREEN_MODE_ENABLE) {
            editor.putString(key, "3");
        }
        // The soft and hardware orientation keys that setLatinSettings writes, seeded with the two
        // orientation resource values.
        key = context.getString(2131495204);
        if (!prefs.contains(key)) {
            editor.putString(key, context.getString(2131495589));
        }
        key = context.getString(2131495196);
        if (!prefs.contains(key)) {
            editor.putString(key, context.getString(2131495590));
        }
        key = context.getString(2131495207);
        if (!prefs.contains(key)) {
            editor.putString(key, context.getString(2131495590));
        }
        key = context.getString(2131495199);
        if (!prefs.contains(key)) {
            editor.putString(key, context.getString(2131495590));
        }
        key = context.getString(2131495206);
        if (!prefs.contains(key)) {
            editor.putString(key, context.getString(2131495590));
        }
        key = context.getString(2131495198);
        if (!prefs.contains(key)) {
            editor.putString(key, context.getString(2131495590));
        }
        // Same key as isSplitKeyboard.
        key = context.getString(2131495435);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        key = context.getString(2131495140);
        if (!prefs.contains(key)) {
            editor.putInt(key, 4);
        }
        // Same key as isFullScreenOn and isGradientEnabled.
        key = context.getString(2131495144);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        key = context.getString(2131495434);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        context.getString(2131495251);
        key = context.getString(2131495383);
        if (!prefs.contains(key)) {
            editor.putInt(key, 0);
        }
        // Same value getCandidateColor falls back to.
        key = context.getString(2131495368);
        if (!prefs.contains(key)) {
            editor.putInt(key, -328966);
        }
        key = context.getString(2131495382);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495365);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        // Same key as isSecureInputOn.
        key = context.getString(2131495043);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, false);
        }
        key = context.getString(2131495105);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        key = context.getString(2131495103);
        if (!prefs.contains(key)) {
            editor.putBoolean(key, true);
        }
        // A single commit for all the seeds above; until it runs, other readers see none of them.
        editor.commit();
    }

    /**
     * Initializes Environment, unpacks the bundled keymap.zip into the files directory only when
     * the keymap file is missing, and makes sure the external keymap directory exists. An
     * IOException is printed and the method returns; the asset stream is closed either way.
     */
    public void copyKeymapAssets() {
        InputStream fis = null;
        try {
            Environment.init(context);
            String path = Environment.KEYMAP_FILE_PATH;
            if (!new File(path).exists()) {
                fis = context.getAssets().open("keymap.zip");
                ZipExtractor.unzip(fis, Environment.FILES_DIR + File.separator);
            }
            File file = new File(Environment.KEYMAP_FILE_PATH_SD);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            StreamUtil.closeStream(fis);
        }
    }

    /**
     * Collects nothing itself: IniFileFilter appends matching file names, descriptions and
     * languages to the lists while File.list runs it, and the returned array is discarded.
     */
    public void scanKeymapDir(List<String> desc, List<String> lang, List<String> files, String prefix) {
        File dir = new File(prefix);
        if (dir.isDirectory()) {
            String suffix = context.getString(2131494361);
            dir.list(new IniFileFilter(this, prefix, suffix, files, desc, lang));
        }
    }

    /**
     * Passes null lists for descriptions and languages, so only the file list is filled.
     */
    public String getDefaultKeymap() {
        return chooseKeymap(null, null, new ArrayList());
    }

    /**
     * Scans the external directory before the internal one, so its files come first, then appends
     * one more description label with an empty language. With no stored choice it stores and
     * returns the first file found, or "" when there is none; later calls return the stored choice
     * whatever the scan found.
     */
    public String chooseKeymap(List<String> values, List<String> langs, List<String> files) {
        // Uses its own editor, separate from the shared one, and commits it itself.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(2131495213);
        scanKeymapDir(values, langs, files, Environment.KEYMAP_FILE_PATH_SD);
        scanKeymapDir(values, langs, files, Environment.KEYMAP_FILE_PATH);
        if (values != null) {
            values.add(context.getString(2131494204));
        }
        if (langs != null) {
            langs.add("");
        }
        String choice;
        if (sp.contains(key)) {
            choice = sp.getString(key, "");
        } else {
            if (files.size() == 0) {
                choice = "";
            } else {
                choice = files.get(0);
            }
            SharedPreferences.Editor spEditor = sp.edit();
            spEditor.putString(key, choice);
            spEditor.commit();
        }
        return choice;
    }

    /**
     * Uses the Context argument rather than the stored one, so the caller chooses the window that
     * hosts the dialog.
     */
    public AlertDialog createAlertDialog(Context context) {
        return new AlertDialog.Builder(context).setIcon(R.drawable.logo).create();
    }

    /**
     * Progress dialog with the same logo icon as the alert dialogs.
     */
    public AlertProgressDialog createProgressDialog(Context context) {
        AlertProgressDialog dialog = new AlertProgressDialog(context);
        dialog.setIcon(R.drawable.logo);
        return dialog;
    }

    /**
     * Callers must check for null, which is returned whenever SogouIME.instance or its input view
     * is missing.
     */
    public AlertDialog createImeDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).setIcon(R.drawable.logo).create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog is tied to the IME input view's window token.
        if (SogouIME.instance != null && SogouIME.instance.getInputView() != null) {
            attributes.token = SogouIME.instance.getInputView().getWindowToken();
            attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            window.setAttributes(attributes);
            // The flag is added on top of the existing window flags.
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } else {
            dialog = null;
        }
        return dialog;
    }

    public void setClipboardOn(boolean flag) {
        editor.putBoolean(context.getString(2131495283), flag);
        editor.commit();
    }

    public boolean isClipboardOn() {
        return prefs.getBoolean(context.getString(2131495283), true);
    }

    public void setClipboardShown(boolean flag) {
        editor.putBoolean(context.getString(2131495451), flag);
        editor.commit();
    }

    public boolean isClipboardShown() {
        return prefs.getBoolean(context.getString(2131495451), false);
    }

    /**
     * Looks for the record line built from getPassport(), which returns null here, so the searched
     * text ends in "null" and a newline. When it is found, everything from that line to the end of
     * SogouIME.recordBuffer is deleted.
     */
    public void removePassportRecord() {
        String passportLine = "sohupassport=" + getPassport() + "\n";
        int start = SogouIME.recordBuffer.indexOf(passportLine);
        int end = SogouIME.recordBuffer.length();
        if (start > -1 && start < end) {
            SogouIME.recordBuffer.delete(start, end);
        }
    }

    public int getKeyboardHeight() {
        return prefs.getInt(context.getString(2131495360), 0);
    }

    public void setKeyboardHeight(int count) {
        editor.putInt(context.getString(2131495360), count);
        editor.commit();
    }

    public int getKeyboardOffset() {
        return prefs.getInt(context.getString(2131495351), 0);
    }

    public void setKeyboardOffset(int count) {
        editor.putInt(context.getString(2131495351), count);
        editor.commit();
    }

    public boolean isKeyPopupOn() {
        return prefs.getBoolean(context.getString(2131495350), true);
    }

    public void setKeyPopupOn(boolean flag) {
        editor.putBoolean(context.getString(2131495350), flag);
        editor.commit();
    }

    public boolean isLandscapeSplit() {
        return prefs.getBoolean(context.getString(2131495133), false);
    }

    public void setLandscapeSplit(boolean flag) {
        editor.putBoolean(context.getString(2131495133), flag);
        editor.commit();
    }

    public String getRecommendInfo() {
        return prefs.getString(context.getString(2131495237), null);
    }

    public void setRecommendInfo(String info) {
        editor.putString(context.getString(2131495237), info);
        editor.commit();
    }

    /**
     * 108 when the custom-theme key exists, else 0.
     */
    public int getCustomThemeMarker() {
        return prefs.contains(context.getString(2131495251)) ? 108 : 0;
    }

    /**
     * 1 when the hard-keyboard key exists, else 0.
     */
    public int getHardKeyboardMarker() {
        return prefs.contains(context.getString(2131495107)) ? 1 : 0;
    }

    public boolean isSkinUpdateOn() {
        return prefs.getBoolean(context.getString(2131495298), true);
    }

    public void setSkinUpdateOn(boolean flag) {
        editor.putBoolean(context.getString(2131495298), flag);
        editor.commit();
    }

    public void setShareInfo(String info) {
        editor.putString(context.getString(2131495431), info);
        editor.commit();
    }

    public String getShareInfo() {
        return prefs.getString(context.getString(2131495431), null);
    }

    public void setWordLibInfo(String info) {
        editor.putString(context.getString(2131495044), info);
        editor.commit();
    }

    public String getWordLibInfo() {
        return prefs.getString(context.getString(2131495044), null);
    }

    /**
     * Parses "key-value;" pairs, so "a-1;b-2;" gives {a=1, b=2}. Items without exactly one '-' are
     * skipped, which drops any key or value containing '-'; an unset key yields an empty map.
     */
    public HashMap<String, String> loadKeyValueMap() {
        HashMap<String, String> values = new HashMap<>();
        String[] items = prefs.getString(context.getString(2131495299), "").split(";");
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                String[] pair = items[i].split("-");
                if (pair != null && pair.length == 2 && pair[0] != null && pair[1] != null) {
                    values.put(pair[0], pair[1]);
                }
            }
        }
        return values;
    }

    public long getCounterResetTime() {
        return prefs.getLong(context.getString(2131494973), 0L);
    }

    public void setCounterResetTime(long time) {
        editor.putLong(context.getString(2131494973), time);
        editor.commit();
    }

    public int getCounterDelta() {
        return prefs.getInt(context.getString(2131494972), 0);
    }

    /**
     * Stores two new counts and adds their growth to a running total. Each delta is the new count
     * minus the old one, counted as 0 when the new count is not positive or went down. Example:
     * old counts 10 and 5, new 14 and 3, total 100: the deltas are 4 and 0, the stored delta is 4
     * and the total becomes 104.
     */
    public void updateCounters(int firstCount, int secondCount) {
        int zero = 0;
        int oldFirst = prefs.getInt(context.getString(2131494969), 0);
        int oldSecond = prefs.getInt(context.getString(2131494970), 0);
        // A non-positive first count leaves the old value in place, while the second count is
        // stored as given.
        if (firstCount > 0) {
            editor.putInt(context.getString(2131494969), firstCount);
        }
        editor.putInt(context.getString(2131494970), secondCount);
        // Reads the committed total; the puts above are not visible to prefs until the commit at
        // the end.
        int total = getCounterTotal();
        int firstDelta;
        if (firstCount > 0) {
            firstDelta = firstCount - oldFirst;
        } else {
            firstDelta = 0;
        }
        if (firstDelta < 0) {
            firstDelta = 0;
        }
        int partial = total + firstDelta;
        int secondDelta;
        if (secondCount > 0) {
            secondDelta = secondCount - oldSecond;
        } else {
            secondDelta = 0;
        }
        if (secondDelta < 0) {
            secondDelta = 0;
        }
        int newTotal = partial + secondDelta;
        int delta = secondDelta + firstDelta;
        int safeDelta = delta >= 0 ? delta : zero;
        editor.putInt(context.getString(2131494972), safeDelta);
        editor.putInt(context.getString(2131494971), newTotal);
        editor.commit();
    }

    public int getCounterTotal() {
        return prefs.getInt(context.getString(2131494971), 0);
    }

    /**
     * Zeroes the reset time, both counts, the delta and the total in one commit.
     */
    public void resetCounters() {
        editor.putLong(context.getString(2131494973), 0L);
        editor.putInt(context.getString(2131494969), 0);
        editor.putInt(context.getString(2131494970), 0);
        editor.putInt(context.getString(2131494972), 0);
        editor.putInt(context.getString(2131494971), 0);
        editor.commit();
    }

    /**
     * A null map removes the key, since putString with null counts as a removal. Otherwise entries
     * with a null key or value are skipped and the rest are written as "key-value;" in HashMap
     * order, the format loadKeyValueMap parses.
     */
    public void saveKeyValueMap(HashMap<String, String> map) {
        if (map == null) {
            editor.putString(context.getString(2131495299), null);
            editor.commit();
        } else {
            Set<String> set = map.keySet();
            StringBuilder sb = new StringBuilder();
            for (String key : set) {
                if (key != null && map.get(key) != null) {
                    sb.append(key).append("-").append(map.get(key)).append(";");
                }
            }
            editor.putString(context.getString(2131495299), sb.toString());
            editor.commit();
        }
    }

    /**
     * A null argument removes the key. Otherwise the text is stored encrypted with AesCipher; if
     * encryption throws, the trace is printed and the old value stays.
     */
    public void saveEncryptedText(String info) {
        if (info == null) {
            editor.remove(context.getString(2131495300));
            editor.commit();
        } else {
            try {
                editor.putString(context.getString(2131495300), AesCipher.encrypt(info, "YOUR_16_CHAR_KEY"));
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when nothing is stored or decryption throws.
     */
    public String loadEncryptedText() {
        String result = null;
        String value = prefs.getString(context.getString(2131495300), null);
        if (value != null) {
            try {
                result = AesCipher.decrypt(value, "YOUR_16_CHAR_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = value;
        }
        return result;
    }

    /**
     * Read by scheduleDictSync to time its first alarm.
     */
    public long getLastDictSyncTime() {
        return prefs.getLong(context.getString(2131495306), 0L);
    }

    public void setLastDictSyncTime(long time) {
        editor.putLong(context.getString(2131495306), time);
        editor.commit();
    }

    /**
     * isDictSyncOn reads this key and isAutoSyncDictEnabled forwards to it; resetAutoSyncDict
     * writes false.
     */
    public void setDictSyncOn(boolean flag) {
        editor.putBoolean(context.getString(2131495317), flag);
        editor.commit();
    }

    public boolean isDictSyncOn() {
        return prefs.getBoolean(context.getString(2131495317), false);
    }

    public void setIdentityFlag(boolean flag) {
        editor.putBoolean(context.getString(2131495301), flag);
        editor.commit();
    }

    /**
     * True whenever AccountStore reports an active account; otherwise the stored flag decides,
     * with a default of false.
     */
    public boolean isIdentityWithFlag() {
        return AccountStore.isActive(context) ? true : prefs.getBoolean(context.getString(2131495301), false);
    }

    public void setIdentityChecked(boolean flag) {
        editor.putBoolean(context.getString(2131495345), flag);
        editor.commit();
    }

    public void setNetResourceCheckGap(long time) {
        editor.putLong(context.getString(2131495000), time);
        editor.commit();
    }

    /**
     * Defaults to 14,400,000 ms, which is four hours.
     */
    public long getNetResourceCheckGap() {
        return prefs.getLong(context.getString(2131495000), 14400000L);
    }

    public void setNetResourceCheckTime(long time) {
        editor.putLong(context.getString(2131495214), time);
        editor.commit();
    }

    public long getNetResourceCheckTime() {
        return prefs.getLong(context.getString(2131495214), 0L);
    }

    public boolean isNetResourceOn() {
        return prefs.getBoolean(context.getString(2131495328), true);
    }

    public void setNetResourceOn(boolean flag) {
        editor.putBoolean(context.getString(2131495328), flag);
        editor.commit();
    }

    public String getHistory() {
        return prefs.getString(context.getString(2131494695), null);
    }

    public void setPhantomCheckTime(long time) {
        editor.putLong(context.getString(2131494922), time);
        editor.commit();
    }

    public long getPhantomCheckTime() {
        return prefs.getLong(context.getString(2131494922), 0L);
    }

    public void setThemeSuggestion(String info) {
        editor.putString(context.getString(2131495221), info);
        editor.commit();
    }

    public String getThemeSuggestion() {
        return prefs.getString(context.getString(2131495221), null);
    }

    public void setPendingSuggestion(String suggestion) {
        editor.putString(context.getString(2131495165), suggestion);
        editor.commit();
    }

    public String getPendingSuggestion() {
        return prefs.getString(context.getString(2131495165), null);
    }

    public void removePendingSuggestion() {
        editor.remove(context.getString(2131495165));
        editor.commit();
    }

    public void setSuggestionShown(boolean flag) {
        editor.putBoolean(context.getString(2131495456), flag);
        editor.commit();
    }

    public boolean isSuggestionShown() {
        return prefs.getBoolean(context.getString(2131495456), false);
    }

    /**
     * Appends a "choice_pinyin;" record unless that exact text is already present. Once more than
     * six records exist, only those of the last six that contain '_' are kept before the new one,
     * so at most seven are stored. Example: eight stored records keep records 3 to 8 plus the new
     * one.
     */
    public void appendHistory(String userChoice, String pinyin) {
        String historyString = getHistory();
        StringBuilder newHistoryBuilder = new StringBuilder();
        String record = userChoice + "_" + pinyin + ";";
        if (historyString != null) {
            // contains matches the record as a substring, so a record that forms the end of
            // another record also counts as present.
            if (historyString.contains(record)) {
                return;
            }
            String[] historyArray = historyString.split(";");
            if (historyArray != null) {
                int startIndex = historyArray.length - 6;
                if (startIndex > 0) {
                    for (; startIndex < historyArray.length; startIndex++) {
                        if (historyArray[startIndex].contains("_")) {
                            newHistoryBuilder.append(historyArray[startIndex]).append(";");
                        }
                    }
                } else {
                    newHistoryBuilder.append(historyString);
                }
            }
        }
        StringBuilder result = newHistoryBuilder.append(record);
        editor.putString(context.getString(2131494695), result.toString());
        editor.commit();
    }

    public boolean isSecureInputOn() {
        return prefs.getBoolean(context.getString(2131495043), false);
    }

    public void setSecureInputOn(boolean flag) {
        editor.putBoolean(context.getString(2131495043), flag);
        editor.commit();
    }

    public String getFeedbackInfo() {
        return prefs.getString(context.getString(2131495364), null);
    }

    public void setFeedbackInfo(String suggestion) {
        editor.putString(context.getString(2131495364), suggestion);
        editor.commit();
    }

    public int getRatingCount() {
        return prefs.getInt(context.getString(2131495409), 0);
    }

    public void setRatingCount(int value) {
        editor.putInt(context.getString(2131495409), value);
        editor.commit();
    }

    public long getRatingTime() {
        // Falls back to the current time, so an unset rating time always reads as now.
        return prefs.getLong(context.getString(2131495405), System.currentTimeMillis());
    }

    public void setRatingTime(long time) {
        editor.putLong(context.getString(2131495405), time);
        editor.commit();
    }

    public boolean isRatingDone() {
        return prefs.getBoolean(context.getString(2131495361), false);
    }

    public void setRatingDone(boolean flag) {
        editor.putBoolean(context.getString(2131495361), flag);
        editor.commit();
    }

    public void setRatingShowCount(int value) {
        editor.putInt(context.getString(2131495406), value);
        editor.commit();
    }

    public int getRatingShowCount() {
        return prefs.getInt(context.getString(2131495406), 0);
    }

    public void setRatingOn(boolean flag) {
        editor.putBoolean(context.getString(2131495348), flag);
        editor.commit();
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isRatingOn() {
        return prefs.getBoolean(context.getString(2131495348), true);
    }

    public void setCellDictVersion(String version) {
        editor.putString(context.getString(2131495098), version);
        editor.commit();
    }

    /**
     * The dictionary version getters below default to the text "0".
     */
    public String getCellDictVersion() {
        return prefs.getString(context.getString(2131495098), "0");
    }

    public void setHotDictVersion(String version) {
        editor.putString(context.getString(2131495097), version);
        editor.commit();
    }

    public String getHotDictVersion() {
        return prefs.getString(context.getString(2131495097), "0");
    }

    public void setContactsDictVersion(String version) {
        editor.putString(context.getString(2131495100), version);
        editor.commit();
    }

    public String getContactsDictVersion() {
        return prefs.getString(context.getString(2131495100), "0");
    }

    public void setUserDictVersion(String version) {
        editor.putString(context.getString(2131495099), version);
        editor.commit();
    }

    public String getUserDictVersion() {
        return prefs.getString(context.getString(2131495099), "0");
    }

    public void setSystemDictVersion(String version) {
        editor.putString(context.getString(2131495096), version);
        editor.commit();
    }

    public String getSystemDictVersion() {
        return prefs.getString(context.getString(2131495096), "0");
    }

    public void setEnglishDictVersion(String version) {
        editor.putString(context.getString(2131495095), version);
        editor.commit();
    }

    public String getEnglishDictVersion() {
        return prefs.getString(context.getString(2131495095), "0");
    }

    public void setDictCheckTime(long time) {
        editor.putLong(context.getString(2131495093), time);
        editor.commit();
    }

    public long getDictCheckTime() {
        return prefs.getLong(context.getString(2131495093), 0L);
    }

    public void setLbsDictVersion(String version) {
        editor.putString(context.getString(2131495092), version);
        editor.commit();
    }

    public String getLbsDictVersion() {
        return prefs.getString(context.getString(2131495092), "0");
    }

    public void setDictAutoUpdate(boolean flag) {
        editor.putBoolean(context.getString(2131495094), flag);
        editor.commit();
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isDictAutoUpdate() {
        return prefs.getBoolean(context.getString(2131495094), true);
    }

    public void setChineseKeyboardOn(boolean flag) {
        editor.putBoolean(context.getString(2131495148), flag);
        editor.commit();
    }

    public boolean isChineseKeyboardOn() {
        return prefs.getBoolean(context.getString(2131495148), true);
    }

    public void setEnglishKeyboardOn(boolean flag) {
        editor.putBoolean(context.getString(2131495149), flag);
        editor.commit();
    }

    public boolean isEnglishKeyboardOn() {
        return prefs.getBoolean(context.getString(2131495149), true);
    }

    /**
     * Migrates from the older keyboard-type key on first read: old "5" becomes "4", old "1" stays
     * "1", and anything else becomes "3". With no old key, "3" is written.
     */
    public String getChineseKeyboardType() {
        String key = context.getString(2131495146);
        if (!prefs.contains(key)) {
            String oldKey = context.getString(2131495145);
            if (prefs.contains(oldKey)) {
                String oldValue = prefs.getString(oldKey, "4");
                String value = SettingManager.valueThree;
                if (oldValue.equals(String.valueOf(5))) {
                    value = String.valueOf(4);
                } else if (oldValue.equals(String.valueOf(1))) {
                    value = String.valueOf(1);
                }
                editor.putString(key, value);
            } else {
                editor.putString(key, SettingManager.valueThree);
            }
            editor.commit();
        }
        return prefs.getString(context.getString(2131495146), SettingManager.valueThree);
    }

    /**
     * English variant: old "4" becomes "3", old "1" stays "1", and anything else becomes "4". With
     * no old key, "4" is written.
     */
    public String getEnglishKeyboardType() {
        String key = context.getString(2131495142);
        if (!prefs.contains(key)) {
            String oldKey = context.getString(2131495141);
            if (prefs.contains(oldKey)) {
                String oldValue = prefs.getString(oldKey, "5");
                String value = SettingManager.valueFour;
                if (oldValue.equals(String.valueOf(4))) {
                    value = String.valueOf(3);
                } else if (oldValue.equals(String.valueOf(1))) {
                    value = String.valueOf(1);
                }
                editor.putString(key, value);
            } else {
                editor.putString(key, SettingManager.valueFour);
            }
            editor.commit();
        }
        return prefs.getString(context.getString(2131495142), SettingManager.valueFour);
    }

    public void setSkinStoreInfo(String info) {
        editor.putString(context.getString(2131495416), info);
        editor.commit();
    }

    public String getSkinStoreInfo() {
        return prefs.getString(context.getString(2131495416), null);
    }

    public void setSourceInfo(String info) {
        editor.putString(context.getString(2131495403), info);
        editor.commit();
    }

    public String getSourceInfo() {
        return prefs.getString(context.getString(2131495403), null);
    }

    /**
     * Deletes three data files under Environment.SER_DATA_FILE_PATH.
     */
    public void deleteSerFiles() {
        FileOperator.deleteFile(new File(Environment.SER_DATA_FILE_PATH + Environment.SER_DATA_PY_FILE_NAME1));
        FileOperator.deleteFile(new File(Environment.SER_DATA_FILE_PATH + Environment.SER_DATA_PY_FILE_NAME2));
        FileOperator.deleteFile(new File(Environment.SER_DATA_FILE_PATH + Environment.SER_DATA_BH_FILE_NAME));
    }

    /**
     * Always null.
     */
    public Location getLastLocation() {
        return null;
    }

    public void setCaptureVersion(String value) {
        editor.putString(context.getString(2131495034), value);
        editor.commit();
    }

    public String getCaptureVersion() {
        return prefs.getString(context.getString(2131495034), "0");
    }

    public void setHighlightColor(int value) {
        editor.putInt(context.getString(2131495162), value);
        editor.commit();
    }

    /**
     * Falls back to the colour parsed from "#FFFAFAFA".
     */
    public int getHighlightColor() {
        return prefs.getInt(context.getString(2131495162), Color.parseColor("#FFFAFAFA"));
    }

    /**
     * Empty body, so every debugLog call in this class, and log(), does nothing.
     */
    private static void debugLog(String info) {
    }

    public boolean isBatchFlag() {
        return prefs.getBoolean(context.getString(2131495325), false);
    }

    /**
     * Writes into the caller's editor rather than the shared one, committing only when asked, so a
     * caller can batch several puts and commit once. The putLongInEditor methods follow the same
     * pattern.
     */
    public void putFlagInEditor(boolean isAllow, SharedPreferences.Editor edit, boolean isCommit) {
        edit.putBoolean(context.getString(2131495325), isAllow);
        if (isCommit) {
            edit.commit();
        }
    }

    public Long getLongBatchA() {
        return prefs.getLong(context.getString(2131495233), 0L);
    }

    public void putLongInEditorA(Long value, SharedPreferences.Editor edit, boolean isCommit) {
        edit.putLong(context.getString(2131495233), value);
        if (isCommit) {
            edit.commit();
        }
    }

    public Long getLongBatchB() {
        return prefs.getLong(context.getString(2131495230), 0L);
    }

    /**
     * Unlike the other putLongInEditor methods, this one applies the caller's editor when not
     * committing, so the write is queued asynchronously instead of waiting for the caller.
     */
    public void putLongInEditorB(Long value, SharedPreferences.Editor edit, boolean isCommit) {
        edit.putLong(context.getString(2131495230), value);
        if (isCommit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    public Long getLongBatchC() {
        return prefs.getLong(context.getString(2131495232), 0L);
    }

    public void putLongInEditorC(Long value, SharedPreferences.Editor edit, boolean isCommit) {
        edit.putLong(context.getString(2131495232), value);
        if (isCommit) {
            edit.commit();
        }
    }

    public Long getLongBatchD() {
        return prefs.getLong(context.getString(2131495231), 0L);
    }

    public void putLongInEditorD(Long value, SharedPreferences.Editor edit, boolean isCommit) {
        edit.putLong(context.getString(2131495231), value);
        if (isCommit) {
            edit.commit();
        }
    }

    /**
     * Core info item 1 as a Long, or 0 without an engine interface; readCoreTotalTime forwards
     * here.
     */
    public Long readCoreInfoTotal(IMEInterface imeInterface) {
        return imeInterface != null ? Long.valueOf(imeInterface.getCoreInfo(1)) : Long.valueOf(0L);
    }

    /**
     * Core info item 7 capped at 1000, or 0 without an engine interface; readCoreCount forwards
     * here.
     */
    public int readCoreInfoCapped(IMEInterface imeInterface) {
        return imeInterface != null ? Math.min(imeInterface.getCoreInfo(7), 1000) : 0;
    }

    public Long getLongBatchE() {
        return prefs.getLong(context.getString(2131495054), 0L);
    }

    public void putLongInEditorE(Long value, SharedPreferences.Editor edit, boolean isCommit) {
        edit.putLong(context.getString(2131495054), value);
        if (isCommit) {
            edit.commit();
        }
    }

    public Long getLongBatchF() {
        return prefs.getLong(context.getString(2131495053), 0L);
    }

    public void putLongInEditorF(Long value, SharedPreferences.Editor edit, boolean isCommit) {
        edit.putLong(context.getString(2131495053), value);
        if (isCommit) {
            edit.commit();
        }
    }

    public Long getLongBatchG() {
        return prefs.getLong(context.getString(2131495324), 0L);
    }

    public void putLongInEditorG(Long value, SharedPreferences.Editor edit, boolean isCommit) {
        edit.putLong(context.getString(2131495324), value);
        if (isCommit) {
            edit.commit();
        }
    }

    public boolean isUpgradeTipShown() {
        return prefs.getBoolean(context.getString(2131495338), false);
    }

    public void setUpgradeTipShown(boolean flag) {
        editor.putBoolean(context.getString(2131495338), flag);
        editor.commit();
    }

    public void setUpgradeTipTime(long time) {
        editor.putLong(context.getString(2131494964), time);
        editor.commit();
    }

    public long getUpgradeTipTime() {
        return prefs.getLong(context.getString(2131494964), 0L);
    }

    public void setManualUpgradeOn(boolean flag) {
        editor.putBoolean(context.getString(2131495015), flag);
        editor.commit();
    }

    public boolean isManualUpgradeOn() {
        return prefs.getBoolean(context.getString(2131495015), false);
    }

    /**
     * Also prints the time to standard output before storing it.
     */
    public void setLastUpgradeTime(long time) {
        System.out.println("trace++++1111111111+++++++time+++++" + time);
        editor.putLong(context.getString(2131495112), time);
        editor.commit();
    }

    /**
     * Read by both upgrade-tip schedulers; 0 when never written.
     */
    public long getLastUpgradeTime() {
        return prefs.getLong(context.getString(2131495112), 0L);
    }

    /**
     * Same key as getUserId.
     */
    public String getAccountUserId() {
        return prefs.getString(context.getString(2131495087), null);
    }

    /**
     * Null while the input method has no input view; see createImeDialog.
     */
    public AlertDialog getAlertDialog() {
        return createImeDialog();
    }

    public void setAliveInputReported(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_alive_input_reported), flag);
        editor.commit();
    }

    public void setAliveReported(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_alive_reported), flag);
        editor.commit();
    }

    public void setAnrFileTime(String text) {
        editor.putString(context.getString(R.string.pref_anr_file_time), text);
        editor.commit();
    }

    public void setAppInstallTime(long time) {
        editor.putLong(context.getString(R.string.pref_app_install_time), time);
        editor.commit();
    }

    public void setAppRecoClickTime(long time) {
        editor.putLong(context.getString(R.string.pref_app_reco_click_time), time);
        editor.commit();
    }

    public void setAppRecoData(String text) {
        editor.putString(context.getString(R.string.pref_app_reco_data), text);
        editor.commit();
    }

    public String getAppRecommendPopAction() {
        return prefs.getString(context.getString(R.string.pref_app_recommend_pop_action), null);
    }

    public boolean isAppRecommendPopEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_app_recommend_pop_enabled), false);
    }

    public void setAppRecommendPopEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_app_recommend_pop_enabled), flag);
        editor.commit();
    }

    public String getAppRecommendPopText() {
        return prefs.getString(context.getString(R.string.pref_app_recommend_pop_text), null);
    }

    public boolean isAppRecommendTabEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_app_recommend_tab_enabled), false);
    }

    public void setAppRecommendTabEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_app_recommend_tab_enabled), flag);
        editor.commit();
    }

    public String getAppRecommendTipAction() {
        return prefs.getString(context.getString(R.string.pref_app_recommend_tip_action), null);
    }

    public boolean isAppRecommendTipEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_app_recommend_tip_enabled), false);
    }

    public void setAppRecommendTipEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_app_recommend_tip_enabled), flag);
        editor.commit();
    }

    public String getAppRecommendTipText() {
        return prefs.getString(context.getString(R.string.pref_app_recommend_tip_text), null);
    }

    /**
     * The server's recommend type (setLimitA): 1 or 2, else 0.
     */
    public int getAppRecommendType() {
        return prefs.getInt(context.getString(R.string.pref_app_recommend_type), 0);
    }

    public boolean isAutoSyncDictEnabled() {
        return isDictSyncOn();
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isAutoUpgradeEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_auto_upgrade_enabled), true);
    }

    public boolean isAutoUpgradeOtherEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_auto_upgrade_other_enabled), true);
    }

    public boolean isAutoUploadDictEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_auto_upload_dict_enabled), false);
    }

    public boolean isBackgroundRepeatX() {
        return prefs.getBoolean(context.getString(R.string.pref_background_repeat_x), false);
    }

    public boolean isBackgroundRepeatY() {
        return prefs.getBoolean(context.getString(R.string.pref_background_repeat_y), false);
    }

    public boolean isBackgroundTileX() {
        return prefs.getBoolean(context.getString(R.string.pref_background_tile_x), false);
    }

    public boolean isBackgroundTileY() {
        return prefs.getBoolean(context.getString(R.string.pref_background_tile_y), false);
    }

    public void setBnOptionEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_bn_option_enabled), flag);
        editor.commit();
    }

    public void setBnOptionState(int value) {
        editor.putInt(context.getString(R.string.pref_bn_option_state), value);
        editor.commit();
    }

    /**
     * Forwarding aliases to the ByKey methods, with the same raw-key rules.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanByKey(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        setBooleanByKey(key, value);
    }

    public String buildSogouAppVersions() {
        return getSogouAppVersions();
    }

    public String getCellDictInfo() {
        return prefs.getString(context.getString(R.string.pref_cell_dict_info), null);
    }

    public boolean isCloudBackgroundTileX() {
        return prefs.getBoolean(context.getString(R.string.pref_cloud_background_tile_x), false);
    }

    public boolean isCloudBackgroundTileY() {
        return prefs.getBoolean(context.getString(R.string.pref_cloud_background_tile_y), false);
    }

    public String getCodeA() {
        return prefs.getString(context.getString(R.string.pref_code_a), null);
    }

    public void setCodeA(String text) {
        editor.putString(context.getString(R.string.pref_code_a), text);
        editor.commit();
    }

    public String getCodeC() {
        return prefs.getString(context.getString(R.string.pref_code_c), "0");
    }

    public void setCodeC(String text) {
        editor.putString(context.getString(R.string.pref_code_c), text);
        editor.commit();
    }

    public void setCodeD(String text) {
        editor.putString(context.getString(R.string.pref_code_d), text);
        editor.commit();
    }

    public String getCodeF() {
        return prefs.getString(context.getString(R.string.pref_code_f), null);
    }

    /**
     * Forwards to setCompactFlag, the key isCompactLayout reads.
     */
    public void setCompactLayout(boolean flag) {
        setCompactFlag(flag);
    }

    public String getContactDictInfo() {
        return prefs.getString(context.getString(R.string.pref_contact_dict_info), null);
    }

    public String getContactDictName() {
        return prefs.getString(context.getString(R.string.pref_contact_dict_name), null);
    }

    /**
     * True when a non-empty contact dictionary name is stored.
     */
    public boolean hasContactDictName() {
        return !TextUtils.isEmpty(getContactDictName());
    }

    public int getContactWordCount() {
        return prefs.getInt(context.getString(R.string.pref_contact_word_count), 0);
    }

    public String getCoreVersion() {
        return prefs.getString(context.getString(R.string.pref_core_version), null);
    }

    public int getLoginType() {
        return prefs.getInt(context.getString(R.string.pref_login_type), 0);
    }

    public void setCounterA(int count) {
        editor.putInt(context.getString(R.string.pref_counter_a), count);
        editor.commit();
    }

    public void setCellDictWordCount(int count) {
        editor.putInt(context.getString(R.string.pref_count_f), count);
        editor.commit();
    }

    public void setMcdCooperShowLimit(int count) {
        editor.putInt(context.getString(R.string.pref_count_g), count);
        editor.commit();
    }

    public int getMcdCooperShowCount() {
        return prefs.getInt(context.getString(R.string.pref_count_h), 0);
    }

    public void setMcdCooperShowCount(int count) {
        editor.putInt(context.getString(R.string.pref_count_h), count);
        editor.commit();
    }

    public void setContactNameCount(int count) {
        editor.putInt(context.getString(R.string.pref_count_j), count);
        editor.commit();
    }

    public void setLxSwitch(int count) {
        editor.putInt(context.getString(R.string.pref_lx_switch), count);
        editor.commit();
    }

    public void setFlxSwitch(int count) {
        editor.putInt(context.getString(R.string.pref_flx_switch), count);
        editor.commit();
    }

    public String getCouponKeyListData() {
        return prefs.getString(context.getString(R.string.pref_coupon_key_list_data), null);
    }

    /**
     * Both dialog factories below forward to createAlertDialog with the caller's Context.
     */
    public AlertDialog createDeleteDialog(Context context) {
        return createAlertDialog(context);
    }

    public AlertDialog createDialog(Context context) {
        return createAlertDialog(context);
    }

    public String getCurrentThemeName() {
        return getThemeName();
    }

    public int getCustomDictCount() {
        return prefs.getInt(context.getString(R.string.pref_custom_dict_count), 0);
    }

    public int getCustomDictInputCount() {
        return prefs.getInt(context.getString(R.string.pref_custom_dict_input_count), 0);
    }

    public long getCustomDictTime() {
        return prefs.getLong(context.getString(R.string.pref_custom_dict_time), 0L);
    }

    public String getDadValue() {
        return prefs.getString(context.getString(R.string.pref_dad_value), null);
    }

    public void setDateAndTime(long time) {
        editor.putLong(context.getString(R.string.pref_date_and_time), time);
        editor.commit();
    }

    /**
     * Alias for getPassportValue, the decrypted token.
     */
    public String getDecryptedToken() {
        return getPassportValue();
    }

    public String getDefaultAccount() {
        return prefs.getString(context.getString(R.string.pref_default_account), null);
    }

    public void setDefaultCacheApplied(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_default_cache_applied), flag);
        editor.commit();
    }

    public void setDefaultFontSizeApplied(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_default_font_size_applied), flag);
        editor.commit();
    }

    public void setDeleteHoldCode(String text) {
        editor.putString(context.getString(R.string.pref_delete_hold_code), text);
        editor.commit();
    }

    public String getDeviceNameValue() {
        return prefs.getString(context.getString(R.string.pref_device_name_value), null);
    }

    public void setDeviceTagAlias(String text) {
        // The voice offline choice ("0".."3"), read back by getLayoutIndex.
        editor.putInt(context.getString(R.string.pref_layout_index), Integer.parseInt(text));
        editor.commit();
    }

    public int getDictVersion() {
        return prefs.getInt(context.getString(R.string.pref_dict_version), 0);
    }

    public void setDictVersion(int value) {
        editor.putInt(context.getString(R.string.pref_dict_version), value);
        editor.commit();
    }

    /**
     * Clears only the sync flag; the auto-sync alarm is cancelled separately by cancelAutoSync.
     */
    public void disableAutoSync() {
        setSyncEnabled(false);
    }

    public String getExpHotData() {
        return prefs.getString(context.getString(R.string.pref_exp_hot_data), null);
    }

    public String getExpPkgAdData() {
        return prefs.getString(context.getString(R.string.pref_exp_pkg_ad_data), null);
    }

    public String getExpPopData() {
        return prefs.getString(context.getString(R.string.pref_exp_pop_data), null);
    }

    public String getExpRecommendPageData() {
        return prefs.getString(context.getString(R.string.pref_exp_recommend_page_data), null);
    }

    public boolean isExpressionHintEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_expression_hint_enabled), true);
    }

    public void setExpressionHintEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_expression_hint_enabled), flag);
        editor.commit();
    }

    public String getExpressionKeywordData() {
        return prefs.getString(context.getString(R.string.pref_expression_keyword_data), null);
    }

    /**
     * Reads the count setExpressionPackageCount writes.
     */
    public int getExpressionPackageCount() {
        return prefs.getInt(context.getString(2131494659), 0);
    }

    public boolean isExpressionPackageUpdated() {
        return prefs.getBoolean(context.getString(R.string.pref_expression_package_updated), false);
    }

    public void setExpressionPackageUpdated(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_expression_package_updated), flag);
        editor.commit();
    }

    public String getExpressionPathInfo() {
        return prefs.getString(context.getString(R.string.pref_expression_path_info), null);
    }

    public void setExpressionRecoData(String text) {
        editor.putString(context.getString(R.string.pref_expression_reco_data), text);
        editor.commit();
    }

    public String getExpressionRecoDate() {
        return prefs.getString(context.getString(R.string.pref_expression_reco_date), null);
    }

    public void setExpressionRecoDate(String text) {
        editor.putString(context.getString(R.string.pref_expression_reco_date), text);
        editor.commit();
    }

    /**
     * Expression search first asks for network consent while that is still to be asked.
     */
    public boolean isExpressionSearchEnabled() {
        return isNetworkPromptOn();
    }

    public String getExpressionSearchHistory() {
        return prefs.getString(context.getString(R.string.pref_expression_search_history), "");
    }

    public void setExpressionSearchHistory(String text) {
        editor.putString(context.getString(R.string.pref_expression_search_history), text);
        editor.commit();
    }

    public String getExpressionSearchKeywords() {
        return prefs.getString(context.getString(R.string.pref_expression_search_keywords), "");
    }

    public void setExpressionSearchKeywords(String text) {
        editor.putString(context.getString(R.string.pref_expression_search_keywords), text);
        editor.commit();
    }

    public void setExpressionShopEntryState(int value) {
        editor.putInt(context.getString(R.string.pref_expression_shop_entry_state), value);
        editor.commit();
    }

    public boolean isExpressionShopNew() {
        return prefs.getBoolean(context.getString(R.string.pref_expression_shop_new), false);
    }

    public void setExpressionShopNew(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_expression_shop_new), flag);
        editor.commit();
    }

    public boolean isExpressionSyncEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_expression_sync_enabled), true);
    }

    public void setExpressionSyncEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_expression_sync_enabled), flag);
        editor.commit();
    }

    public void setExpressionSyncing(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_expression_syncing), flag);
        editor.commit();
    }

    public String getExpressionTargetPackage() {
        return prefs.getString(context.getString(R.string.pref_expression_target_package), null);
    }

    public void setExpressionTargetPackage(String text) {
        editor.putString(context.getString(R.string.pref_expression_target_package), text);
        editor.commit();
    }

    public boolean isExpressionUpdateNew() {
        return prefs.getBoolean(context.getString(R.string.pref_expression_update_new), false);
    }

    public String getExpSpecialtyPageData() {
        return prefs.getString(context.getString(R.string.pref_exp_specialty_page_data), null);
    }

    public String getExpSymbolData() {
        return prefs.getString(context.getString(R.string.pref_exp_symbol_data), null);
    }

    public String getExpSymbolHotData() {
        return prefs.getString(context.getString(R.string.pref_exp_symbol_hot_data), null);
    }

    public String getExpVirtualRecoData() {
        return prefs.getString(context.getString(R.string.pref_exp_virtual_reco_data), null);
    }

    /**
     * The signed-in user id, as the cookie's "w" field.
     */
    public String getExtraCookieValue() {
        return getUserId();
    }

    /**
     * The "ExtVer" the server last sent (setExtVersion), sent back with requests.
     */
    public String getExtVersion() {
        return prefs.getString(context.getString(R.string.pref_text_br), null);
    }

    public String getFacePicData() {
        return prefs.getString(context.getString(R.string.pref_face_pic_data), null);
    }

    public void setFeatureAllowed(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_secondary_allowed), flag);
        editor.commit();
    }

    public void setFeaturePromptEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_secondary_prompt_enabled), flag);
        editor.commit();
    }

    public boolean isFirstOptionEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_first_option_enabled), true);
    }

    public void setFirstOptionEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_first_option_enabled), flag);
        editor.commit();
    }

    public void setFirstThemeApplied(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_first_theme_set), flag);
        editor.commit();
    }

    /**
     * Returns the SDK level as text, read fresh on each call.
     */
    public String getFixedVersionTag() {
        return getSdkVersionText();
    }

    public boolean isFlagA2() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_a2), false);
    }

    public void setFlagA2(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_a2), flag);
        editor.commit();
    }

    public void setFlagAC(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_ac), flag);
        editor.commit();
    }

    public void setEntranceRecommendChanged(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_ad), flag);
        editor.commit();
    }

    public boolean isFlagAE() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_ae), false);
    }

    public boolean isFlagAI() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_ai), false);
    }

    public void setAliveAppReported(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_aj), flag);
        editor.commit();
    }

    public void setLxEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_lx_enabled), flag);
        editor.commit();
    }

    public void setLxPingEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_lx_ping_enabled), flag);
        editor.commit();
    }

    public void setFlxEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flx_enabled), flag);
        editor.commit();
    }

    public void setFlxPingEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flx_ping_enabled), flag);
        editor.commit();
    }

    public boolean isFlagAPX() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_apx), false);
    }

    public void setThemeAdvertisementResReady(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_as), flag);
        editor.commit();
    }

    public void setUninstallSpEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_at), flag);
        editor.commit();
    }

    /**
     * Whether the network consent dialog is still to be asked; until it is answered with "do not
     * ask again", visible requests wait (BackgroundService.addRequest).
     */
    public boolean isNetworkPromptOn() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_ax), true);
    }

    public void setNetworkPromptOn(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_ax), flag);
        editor.commit();
    }

    public void setFlagAZ(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_az), flag);
        editor.commit();
    }

    public void setFlagB2(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_b2), flag);
        editor.commit();
    }

    public void setPushEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_push_enabled), flag);
        editor.commit();
    }

    public void setServerEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_bb), flag);
        editor.commit();
    }

    public void setAbEntryBadgeOn(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_bg), flag);
        editor.commit();
    }

    /**
     * The shortcut badge flag setAbEntryBadgeOn stores.
     */
    public boolean isAbEntryBadgeOn() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_bg), false);
    }

    /**
     * The option the settings entrance toggles with setBnOptionEnabled.
     */
    public boolean isBnOptionEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_bn_option_enabled), false);
    }

    public boolean isPermissionPromptsChecked() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_bm), false);
    }

    public void setPermissionPromptsChecked(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_bm), flag);
        editor.commit();
    }

    public boolean isFlagBQ() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_bq), false);
    }

    public void setFlagBQ(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_bq), flag);
        editor.commit();
    }

    public void setFlagBU(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_bu), flag);
        editor.commit();
    }

    public void setPersonCenterDataFetched(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_bw), flag);
        editor.commit();
    }

    public void setFlagBZ(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_bz), flag);
        editor.commit();
    }

    public void setFlagC(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_c), flag);
        editor.commit();
    }

    public boolean isFlagE() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_e), false);
    }

    public void setFlagE(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_e), flag);
        editor.commit();
    }

    public boolean isFlagF() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_f), false);
    }

    public void setFlagF(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_f), flag);
        editor.commit();
    }

    public boolean isFlagG() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_g), false);
    }

    public void setFlagH(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_h), flag);
        editor.commit();
    }

    public void setFlagM(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_m), flag);
        editor.commit();
    }

    public boolean isPlatformRecommendOn() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_n), false);
    }

    public void setPlatformRecommendOn(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_n), flag);
        editor.commit();
    }

    public boolean isFlagV() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_v), false);
    }

    public boolean isFlagZ() {
        return prefs.getBoolean(context.getString(R.string.pref_flag_z), false);
    }

    public void setFlagZ(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_flag_z), flag);
        editor.commit();
    }

    /**
     * 1 or 0 for the server's "fanlingxi" switch (setFlxEnabled), as the request parameter takes it.
     */
    public int getFlx() {
        return prefs.getBoolean(context.getString(R.string.pref_flx_enabled), false) ? 1 : 0;
    }

    /**
     * Same 1-or-0 form for the ping switch that setFlxPingEnabled stores.
     */
    public int getFlxPing() {
        return prefs.getBoolean(context.getString(R.string.pref_flx_ping_enabled), false) ? 1 : 0;
    }

    /**
     * The int switch state that setFlxSwitch stores, 0 when unset.
     */
    public int getFlxSwitch() {
        return prefs.getInt(context.getString(R.string.pref_flx_switch), 0);
    }

    /**
     * Reports the wallpaper-theme switch; isReloadSkinEnabled forwards here.
     */
    public boolean isFuzzyCorrectionEnabled() {
        return isWallpaperThemeEnabled();
    }

    /**
     * Reports isDebugOn; isReloadThemeEnabled forwards here.
     */
    public boolean isFuzzyPinyinEnabled() {
        return isDebugOn();
    }

    /** The colour popup's switch, which the popup saves under {@link #isFullScreenOn}'s key. */
    public boolean isGradientEnabled() {
        return isFullScreenOn();
    }

    /**
     * Same key as getCloudLevel and setCloudLevel, with "0" as this getter's default.
     */
    public String getHandwritingEffect() {
        return prefs.getString(context.getString(2131495151), "0");
    }

    public void setHandWritingSettingChanged(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_hand_writing_setting_changed), flag);
        editor.commit();
    }

    public void setHasNewAppReco(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_has_new_app_reco), flag);
        editor.commit();
    }

    public void setHotdictRecoData(String text) {
        editor.putString(context.getString(R.string.pref_hotdict_reco_data), text);
        editor.commit();
    }

    public String getHotdictRecoDate() {
        return prefs.getString(context.getString(R.string.pref_hotdict_reco_date), null);
    }

    public void setHotdictRecoDate(String text) {
        editor.putString(context.getString(R.string.pref_hotdict_reco_date), text);
        editor.commit();
    }

    public void setHotdictUpdated(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_hotdict_updated), flag);
        editor.commit();
    }

    /**
     * Writes the key getHandwritingEffect and getCloudLevel read.
     */
    public void setHwEffect(String text) {
        editor.putString(context.getString(2131495151), text);
        editor.commit();
    }

    public String getIdentityCode() {
        return prefs.getString(context.getString(R.string.pref_identity_code), null);
    }

    public boolean isIdentityMatch() {
        return prefs.getBoolean(context.getString(R.string.pref_identity_match), false);
    }

    public void setImeEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_data_test), flag);
        editor.commit();
    }

    public boolean isImportContactsEnabled() {
        return isContactsImportOn();
    }

    public void setInputModeSwitch(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_input_mode_switch), flag);
        editor.commit();
    }

    public void setInstalledThemePath(String text) {
        editor.putString(context.getString(R.string.pref_installed_theme_path), text);
        editor.commit();
    }

    public long getIntervalA() {
        return prefs.getLong(context.getString(R.string.pref_interval_a), 0L);
    }

    public void setIntervalA(long time) {
        editor.putLong(context.getString(R.string.pref_interval_a), time);
        editor.commit();
    }

    public boolean isJumpToQQPackage() {
        return prefs.getBoolean(context.getString(R.string.pref_jump_to_qq_package), false);
    }

    public void setJumpToQQPackage(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_jump_to_qq_package), flag);
        editor.commit();
    }

    public boolean isKeyboardBgRepeatX() {
        return prefs.getBoolean(context.getString(R.string.pref_keyboard_bg_repeat_x), false);
    }

    public boolean isKeyboardBgRepeatY() {
        return prefs.getBoolean(context.getString(R.string.pref_keyboard_bg_repeat_y), false);
    }

    public String getKeyboardMode() {
        return prefs.getString(context.getString(R.string.pref_keyboard_mode), "0");
    }

    public void setKeypadTipsEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_keypad_tips_enabled), flag);
        editor.commit();
    }

    public void setKeyVibrateValue(int value) {
        editor.putInt(context.getString(R.string.pref_key_vibrate_value), value);
        editor.commit();
    }

    public void setLanguageTag(String text) {
        editor.putString(context.getString(R.string.pref_language_tag), text);
        editor.commit();
    }

    public void setLastAliveInputTime(long time) {
        editor.putLong(context.getString(R.string.pref_last_alive_input_time), time);
        editor.commit();
    }

    public void setLastAliveTime(long time) {
        editor.putLong(context.getString(R.string.pref_last_alive_time), time);
        editor.commit();
    }

    /**
     * Aliases for the other-upgrade run time that scheduleOtherUpgrade reads.
     */
    public long getLastAutoUpgradeOtherTime() {
        return getOtherUpgradeTime();
    }

    public void setLastAutoUpgradeOtherTime(long time) {
        setOtherUpgradeTime(time);
    }

    /**
     * Alias for the software-upgrade run time.
     */
    public long getLastAutoUpgradeTime() {
        return getSoftwareUpgradeTime();
    }

    /**
     * Aliases for the city-check time that scheduleCityName reads.
     */
    public long getLastCityNameTime() {
        return getCityCheckTime();
    }

    public void setLastCityNameTime(long time) {
        setCityCheckTime(time);
    }

    public int getLastCount() {
        return prefs.getInt(context.getString(R.string.pref_last_count), 0);
    }

    public void setLastInstalledThemePath(String text) {
        editor.putString(context.getString(R.string.pref_last_installed_theme_path), text);
        editor.commit();
    }

    /**
     * Aliases for the time scheduleMcdCooper reads.
     */
    public long getLastMcdCooperTime() {
        return getMcdCooperTime();
    }

    public void setLastMcdCooperTime(long time) {
        setMcdCooperTime(time);
    }

    public long getLastNetNotifyTime() {
        return prefs.getLong(context.getString(R.string.pref_last_net_notify_time), 0L);
    }

    public void setLastNetNotifyTime(long time) {
        editor.putLong(context.getString(R.string.pref_last_net_notify_time), time);
        editor.commit();
    }

    public long getLastNetSwitchTime() {
        return getNetSwitchTime();
    }

    public void setLastPackageName(String text) {
        editor.putString(context.getString(R.string.pref_last_package_name), text);
        editor.commit();
    }

    public long getLastPhantomRecommendTime() {
        return getPhantomRecommendTime();
    }

    public void setLastPushActiveTime(long time) {
        editor.putLong(context.getString(R.string.pref_last_push_active_time), time);
        editor.commit();
    }

    public void setLastQqExpressionTime(long time) {
        editor.putLong(context.getString(R.string.pref_last_qq_expression_time), time);
        editor.commit();
    }

    public void setLastRecommendDataTime(long time) {
        editor.putLong(context.getString(R.string.pref_last_recommend_data_time), time);
        editor.commit();
    }

    /**
     * Alias for setMobileRequestTime.
     */
    public void setLastRequestsTime(long time) {
        setMobileRequestTime(time);
    }

    public void setLastSharedObjectUpgradeTime(long time) {
        editor.putLong(context.getString(R.string.pref_last_shared_object_upgrade_time), time);
        editor.commit();
    }

    /**
     * The account name a sign-in used.
     */
    public void setLastSource(String text) {
        setAccountName(text);
    }

    public long getLastThemeStatusTime() {
        return prefs.getLong(context.getString(R.string.pref_last_theme_status_time), 0L);
    }

    public long getLastTime() {
        return prefs.getLong(context.getString(R.string.pref_last_time), 0L);
    }

    public long getLastTotalTime() {
        return prefs.getLong(context.getString(R.string.pref_last_total_time), 0L);
    }

    public void setLastUpdateAliveSendTime(long time) {
        editor.putLong(context.getString(R.string.pref_last_update_alive_send_time), time);
        editor.commit();
    }

    /**
     * When an update-alive report last succeeded (setLastAliveTime).
     */
    public long getLastUpdateAliveTime() {
        return prefs.getLong(context.getString(R.string.pref_last_alive_time), 0L);
    }

    /**
     * Alias for setWifiRequestTime.
     */
    public void setLastWifiRequestsTime(long time) {
        setWifiRequestTime(time);
    }

    public boolean isLaunchAllowed() {
        return prefs.getBoolean(context.getString(R.string.pref_launch_allowed), true);
    }

    public boolean isLaunchBlocked() {
        return prefs.getBoolean(context.getString(R.string.pref_launch_blocked), false);
    }

    public int getLauncherTipCount() {
        return prefs.getInt(context.getString(R.string.pref_launcher_tip_count), 0);
    }

    public void setLauncherTipCount(int count) {
        editor.putInt(context.getString(R.string.pref_launcher_tip_count), count);
        editor.commit();
    }

    /**
     * Reads the int that setDeviceTagAlias parses and stores.
     */
    public int getLayoutIndex() {
        return prefs.getInt(context.getString(R.string.pref_layout_index), 0);
    }

    /**
     * Writes the value getAppRecommendType reads.
     */
    public void setLimitA(int value) {
        editor.putInt(context.getString(R.string.pref_app_recommend_type), value);
        editor.commit();
    }

    public void setLocaleB(String text) {
        editor.putString(context.getString(R.string.pref_locale_b), text);
        editor.commit();
    }

    public void setLocaleC(String text) {
        editor.putString(context.getString(R.string.pref_locale_c), text);
        editor.commit();
    }

    public void setLoginAccount(String text) {
        editor.putString(context.getString(R.string.pref_login_account), text);
        editor.commit();
    }

    public void setLoginType(int value) {
        editor.putInt(context.getString(R.string.pref_login_type), value);
        editor.commit();
    }

    /**
     * Aliases for getLongByKey and setLongByKey.
     */
    public long getLong(String key, long defaultValue) {
        return getLongByKey(key, defaultValue);
    }

    public void setLong(String key, long value) {
        setLongByKey(key, value);
    }



    /**
     * The server's "lingxi" switch (setLxEnabled) and its state counter; see ServerSwitchController.
     */
    public boolean isLxEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_lx_enabled), false);
    }

    /**
     * Ping switch that setLxPingEnabled stores, default false.
     */
    public boolean isLxPingEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_lx_ping_enabled), false);
    }

    /**
     * Int switch state that setLxSwitch stores, 0 when unset.
     */
    public int getLxSwitch() {
        return prefs.getInt(context.getString(R.string.pref_lx_switch), 0);
    }

    /**
     * Code of the theme in use, which the cooperation check compares with its stop code.
     */
    public String getMcdCooperCode() {
        return getThemeName();
    }

    public void setMcdCooperEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_mcd_cooper_enabled), flag);
        editor.commit();
    }

    /**
     * Aliases for the cooperation start and end times that setMcdTimeRange stores.
     */
    public long getMcdCooperEndTime() {
        return getMcdEndTime();
    }

    public long getMcdCooperStartTime() {
        return getMcdStartTime();
    }

    public String getMcdCooperStopCode() {
        return prefs.getString(context.getString(R.string.pref_mcd_cooper_stop_code), "");
    }

    public void setMcdCooperVersion(int value) {
        editor.putInt(context.getString(R.string.pref_mcd_cooper_version), value);
        editor.commit();
    }

    public boolean isMenuOn() {
        return prefs.getBoolean(context.getString(R.string.pref_menu_on), true);
    }

    public void setMenuOn(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_menu_on), flag);
        editor.commit();
    }

    /**
     * The server's "ntspeedtest" switch, stored through setTtsOn by ServerSwitchController.
     */
    public boolean isMobileNetTestEnabled() {
        return isTtsOn();
    }

    /**
     * The server's "datatest" switch (setImeEnabled).
     */
    public boolean isMobileNetTestOnMobileAllowed() {
        return prefs.getBoolean(context.getString(R.string.pref_data_test), false);
    }

    public boolean getMultimediaAlertType() {
        return prefs.getBoolean(context.getString(R.string.pref_multimedia_alert_type), true);
    }

    public boolean isMultimediaAllowGprs() {
        return prefs.getBoolean(context.getString(R.string.pref_multimedia_input_allow_gprs), false);
    }

    public boolean isMultimediaAllowWifi() {
        return prefs.getBoolean(context.getString(R.string.pref_multimedia_input_allow_wifi), true);
    }

    /**
     * Stored in KB as a string, "500" by default, as the settings screen writes it. A negative value
     * means no limit and is returned as is; otherwise the limit is returned in bytes.
     */
    public long getMultimediaAutoDownloadLimit() {
        // parseLong throws NumberFormatException if the stored text is not a number.
        long limit = Long.parseLong(prefs.getString(context.getString(R.string.pref_multimedia_auto_download_limit), "500"));
        return limit < 0 ? limit : limit * 1024L;
    }

    public boolean isMultimediaFirstTime() {
        return prefs.getBoolean(context.getString(R.string.pref_multimedia_first_time), true);
    }

    public void setMultimediaFirstTime(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_multimedia_first_time), flag);
        editor.commit();
    }

    public String getNetNotifyAction() {
        return prefs.getString(context.getString(R.string.pref_net_notify_action), null);
    }

    public String getNetNotifyData() {
        return prefs.getString(context.getString(R.string.pref_net_notify_data), null);
    }

    public String getNetNotifyXmlId() {
        return prefs.getString(context.getString(R.string.pref_net_notify_xml_id), null);
    }

    public boolean isNetSwitchEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_net_switch_enabled), false);
    }

    /**
     * True when there is no active network to use.
     */
    public boolean isNetworkRestricted() {
        return getNetworkType() == -1;
    }

    /**
     * Subtype name of the active network (for mobile, e.g. "LTE"), "" without one.
     */
    public String getNetworkSubtypeDetail() {
        NetworkInfo info = connectivityMgr == null ? null : connectivityMgr.getActiveNetworkInfo();
        return info == null ? "" : info.getSubtypeName();
    }

    /**
     * Type name of the active network, "" without one.
     */
    public String getNetworkTypeDetail() {
        NetworkInfo info = connectivityMgr == null ? null : connectivityMgr.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public boolean hasNewAppReco() {
        return prefs.getBoolean(context.getString(R.string.pref_has_new_app_reco), false);
    }

    public String getNewExpressionData() {
        return prefs.getString(context.getString(R.string.pref_new_expression_data), null);
    }

    public void setNewExpressionMark(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_new_expression_mark), flag);
        editor.commit();
    }

    public void setNewExpressionNotify(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_new_expression_notify), flag);
        editor.commit();
    }

    public void setNewExpressionRecommend(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_new_expression_recommend), flag);
        editor.commit();
    }

    public String getNewExpressionsDate() {
        return prefs.getString(context.getString(R.string.pref_new_expressions_date), null);
    }

    public void setNewExpressionsDate(String text) {
        editor.putString(context.getString(R.string.pref_new_expressions_date), text);
        editor.commit();
    }

    public boolean isNewFeatureClicked() {
        return prefs.getBoolean(context.getString(R.string.pref_new_feature_clicked), false);
    }

    public void setNewFeatureClicked(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_new_feature_clicked), flag);
        editor.commit();
    }

    public String getNoteA() {
        return prefs.getString(context.getString(R.string.pref_note_a), null);
    }

    public void setNoteA(String text) {
        editor.putString(context.getString(R.string.pref_note_a), text);
        editor.commit();
    }

    public String getNoteB() {
        return prefs.getString(context.getString(R.string.pref_note_b), null);
    }

    public void setNoteB(String text) {
        editor.putString(context.getString(R.string.pref_note_b), text);
        editor.commit();
    }

    public boolean isOcrResultDeferred() {
        return prefs.getBoolean(context.getString(R.string.pref_ocr_result_deferred), false);
    }

    /**
     * Wi-Fi always allows online use; mobile data only on a fast (3G or later) network type.
     */
    public boolean isOnlineAllowed(int networkType) {
        return networkType == 1 || networkType == 0 && isFastNetworkType(getTelephonyNetworkType());
    }

    public boolean isKeyboardTileY() {
        return prefs.getBoolean(context.getString(R.string.pref_option_a), false);
    }

    public boolean isKeyboardTileX() {
        return prefs.getBoolean(context.getString(R.string.pref_option_b), false);
    }

    public boolean isComposingTileY() {
        return prefs.getBoolean(context.getString(R.string.pref_option_c), false);
    }

    public boolean isComposingTileX() {
        return prefs.getBoolean(context.getString(R.string.pref_option_d), false);
    }

    public void setWallpaperThemeEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_wallpaper_theme_enabled), flag);
        editor.commit();
    }

    public String getOsVersionText() {
        return Build.VERSION.RELEASE;
    }

    public String getPapayaRecommendData() {
        return prefs.getString(context.getString(R.string.pref_papaya_recommend_data), null);
    }

    /**
     * Alias for getThemeName.
     */
    public String getPcThemeName() {
        return getThemeName();
    }

    public boolean isPersonCenterDataUploaded() {
        return prefs.getBoolean(context.getString(R.string.pref_person_center_data_uploaded), false);
    }

    public void setPersonCenterDataUploaded(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_person_center_data_uploaded), flag);
        editor.commit();
    }

    public void setPersonCenterEntered(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_person_center_entered), flag);
        editor.commit();
    }

    public boolean isPhantomRecommendEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_phantom_recommend_enabled), false);
    }

    public String getPlatformAppsData() {
        return prefs.getString(context.getString(R.string.pref_platform_apps_data), null);
    }

    public String getPlatformPackages() {
        return prefs.getString(context.getString(R.string.pref_platform_packages), null);
    }

    public void setPlatformPackages(String text) {
        editor.putString(context.getString(R.string.pref_platform_packages), text);
        editor.commit();
    }

    public String getPlatformVersion() {
        return prefs.getString(context.getString(R.string.pref_platform_version), null);
    }

    /**
     * Same key as setPredictOnFlag and isPredictOn.
     */
    public void setPredictOn(boolean flag) {
        editor.putBoolean(context.getString(2131495386), flag);
        editor.commit();
    }

    /**
     * The server's push switch (setPushEnabled); on until the server turns it off.
     */
    public boolean isPushEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_push_enabled), true);
    }

    public void setQQAccountChanged(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_qq_account_changed), flag);
        editor.commit();
    }

    public boolean isQQAccountCheckEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_qq_account_check_enabled), true);
    }

    public void setQQAccountInfo(String text) {
        editor.putString(context.getString(R.string.pref_qq_account_info), text);
        editor.commit();
    }

    public void setQQAccountToken(String text) {
        editor.putString(context.getString(R.string.pref_qq_account_token), text);
        editor.commit();
    }

    public void setQQEntranceShowTimes(int count) {
        editor.putInt(context.getString(R.string.pref_qq_entrance_show_times), count);
        editor.commit();
    }

    public boolean isQQExpressionDisabled() {
        return prefs.getBoolean(context.getString(R.string.pref_qq_expression_disabled), false);
    }

    public boolean isQqExpressionEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_qq_expression_enabled), true);
    }

    public boolean isQQExpressionShopNew() {
        return prefs.getBoolean(context.getString(R.string.pref_qq_expression_shop_new), false);
    }

    public void setQQLoginState(int value) {
        editor.putInt(context.getString(R.string.pref_qq_login_state), value);
        editor.commit();
    }

    public String getQQOpenId() {
        return prefs.getString(context.getString(R.string.pref_qq_open_id), null);
    }

    public void setQQOpenId(String text) {
        editor.putString(context.getString(R.string.pref_qq_open_id), text);
        editor.commit();
    }

    public void setQQPackageNeedReload(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_qq_package_need_reload), flag);
        editor.commit();
    }

    public boolean isQQPackageSyncEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_qq_package_sync_enabled), false);
    }

    public void setQQPackageSyncEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_qq_package_sync_enabled), flag);
        editor.commit();
    }

    public void setQQPendingOpenId(String text) {
        editor.putString(context.getString(R.string.pref_qq_pending_open_id), text);
        editor.commit();
    }

    public void setQQRecommendPosition(int value) {
        editor.putInt(context.getString(R.string.pref_qq_recommend_position), value);
        editor.commit();
    }

    public long getQQRecommendTimestamp() {
        return prefs.getLong(context.getString(R.string.pref_qq_recommend_timestamp), 0L);
    }

    public void setQQRecommendTimestamp(long time) {
        editor.putLong(context.getString(R.string.pref_qq_recommend_timestamp), time);
        editor.commit();
    }

    public boolean isQQTipEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_qq_tip_enabled), true);
    }

    public int getQQTipShowTimes() {
        return prefs.getInt(context.getString(R.string.pref_qq_tip_show_times), 0);
    }

    public void setQQTipShowTimes(int count) {
        editor.putInt(context.getString(R.string.pref_qq_tip_show_times), count);
        editor.commit();
    }

    public boolean isQrEncoderInstalled() {
        return prefs.getBoolean(context.getString(R.string.pref_qr_encoder_installed), false);
    }

    /**
     * Aliases for readCoreInfoCapped and readCoreInfoTotal.
     */
    public int readCoreCount(IMEInterface imeInterface) {
        return readCoreInfoCapped(imeInterface);
    }

    public Long readCoreTotalTime(IMEInterface imeInterface) {
        return readCoreInfoTotal(imeInterface);
    }

    /**
     * The open id a QQ sign-in left pending (setQQPendingOpenId).
     */
    public String getRecentQQOpenId() {
        return prefs.getString(context.getString(R.string.pref_qq_pending_open_id), null);
    }

    public boolean isReloadSkinEnabled() {
        return isFuzzyCorrectionEnabled();
    }

    public boolean isReloadThemeEnabled() {
        return isFuzzyPinyinEnabled();
    }

    /**
     * Removes the upgrade download record that getUpgradeDownloadRecord reads.
     */
    public void removeTextBF() {
        editor.remove(context.getString(R.string.pref_text_bf));
        editor.commit();
    }

    public void setRepoActive(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_repo_active), flag);
        editor.commit();
    }

    public void setRepoExit(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_repo_exit), flag);
        editor.commit();
    }

    public int getRepoPopShowTimes() {
        return prefs.getInt(context.getString(R.string.pref_repo_pop_show_times), 0);
    }

    public void setRepoPopShowTimes(int count) {
        editor.putInt(context.getString(R.string.pref_repo_pop_show_times), count);
        editor.commit();
    }

    /**
     * Turns dictionary auto sync off and cancels its alarm.
     */
    public void resetAutoSyncDict() {
        setDictSyncOn(false);
        cancelDictSync();
    }

    public boolean isResetExpressionTab() {
        return prefs.getBoolean(context.getString(R.string.pref_reset_expression_tab), false);
    }

    public void setResetExpressionTab(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_reset_expression_tab), flag);
        editor.commit();
    }

    public String getSavedAnrTime() {
        return prefs.getString(context.getString(R.string.pref_saved_anr_time), null);
    }

    public void setSavedAnrTime(String text) {
        editor.putString(context.getString(R.string.pref_saved_anr_time), text);
        editor.commit();
    }

    /**
     * Alias for resetWindowTimes.
     */
    public void saveWindowTimes() {
        resetWindowTimes();
    }

    public boolean isScanPicEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_scan_pic_enabled), true);
    }

    /**
     * Aliases for scheduleMcdEnd and scheduleMcdStart.
     */
    public void scheduleMcdCooperEnd(long endTime) {
        scheduleMcdEnd(endTime);
    }

    public void scheduleMcdCooperStart(long startTime) {
        scheduleMcdStart(startTime);
    }

    /**
     * Alias for the cached SDK level.
     */
    public int getSdkVersion() {
        return getCachedSdkVersion();
    }

    /**
     * Reports the feature-prompt flag that shouldShowLoginPrompt reads.
     */
    public boolean isSecondaryToggleEnabled() {
        return shouldShowLoginPrompt();
    }

    public boolean isSecondOptionEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_second_option_enabled), true);
    }

    public void setSecondOptionEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_second_option_enabled), flag);
        editor.commit();
    }

    public String getSettingString() {
        return prefs.getString(context.getString(R.string.pref_setting_string), null);
    }

    public void setSgid(String text) {
        editor.putString(context.getString(R.string.pref_sgid), text);
        editor.commit();
    }

    /**
     * Same key as setVoiceFeedback, which isShakeEnabled reads.
     */
    public void setShakeEnabled(boolean flag) {
        editor.putBoolean(context.getString(2131495475), flag);
        editor.commit();
    }

    /**
     * True until a keymap choice has been stored under the keymap preference.
     */
    public boolean shouldSaveKeymap() {
        return !prefs.contains(context.getString(2131495058));
    }

    /**
     * Whether the feature dialog is still to be asked; its confirm with "do not ask again" and
     * the sign-in with the feature allowed turn it off (setFeaturePromptEnabled).
     */
    public boolean shouldShowLoginPrompt() {
        return prefs.getBoolean(context.getString(R.string.pref_secondary_prompt_enabled), true);
    }

    public void setShowSplash(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_show_splash), flag);
        editor.commit();
    }

    public void setSiteList(String text) {
        editor.putString(context.getString(R.string.pref_site_list), text);
        editor.commit();
    }

    public String getSkinDownloadRankData() {
        return prefs.getString(context.getString(R.string.pref_skin_download_rank_data), null);
    }

    public String getSkinMainPageData() {
        return prefs.getString(context.getString(R.string.pref_skin_main_page_data), null);
    }

    public boolean isSmsMediaEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_sms_media_enabled), true);
    }

    public void setSmsMediaEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_sms_media_enabled), flag);
        editor.commit();
    }

    /**
     * The server's "softwarestatistic" switch, stored through setTtsAuto by ServerSwitchController.
     */
    public boolean isSoftwareStatisticsEnabled() {
        return isTtsAuto();
    }

    public boolean isSogouProcessOn() {
        return prefs.getBoolean(context.getString(R.string.pref_key_sogou_process), false);
    }

    public void setSoundEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_sound_enabled), flag);
        editor.commit();
    }

    /**
     * The settings screen asks for network consent on start while that is still to be asked.
     */
    public boolean isStartupCheckEnabled() {
        return isNetworkPromptOn();
    }

    /**
     * Alias for getStringByKey.
     */
    public String getString(String key, String defaultValue) {
        return getStringByKey(key, defaultValue);
    }

    public boolean isSuggestionOn() {
        return prefs.getBoolean(context.getString(R.string.pref_suggestion_on), true);
    }

    public void setSuggestionOn(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_suggestion_on), flag);
        editor.commit();
    }

    public boolean isSwitchInputEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_switch_input_enabled), true);
    }

    public void setSwitchInputEnabled(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_switch_input_enabled), flag);
        editor.commit();
    }

    /**
     * Due once the upload period, in days, has passed since the last recorded sync check.
     */
    public boolean isSyncDue() {
        return System.currentTimeMillis() - getLastAutoSyncTime() >= getUploadPeriod() * 86400000L;
    }

    public boolean isSyncOn() {
        return prefs.getBoolean(context.getString(R.string.pref_sync_on), false);
    }

    public void setSyncOn(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_sync_on), flag);
        editor.commit();
    }

    /**
     * Alias for the decrypted token from getPassportValue.
     */
    public String getSyncToken() {
        return getPassportValue();
    }

    /**
     * Alias for getUserId.
     */
    public String getSyncUserId() {
        return getUserId();
    }

    public String getThemeMainXmlDate() {
        return prefs.getString(context.getString(R.string.pref_text_aa), null);
    }

    public void setThemeMainXmlDate(String text) {
        editor.putString(context.getString(R.string.pref_text_aa), text);
        editor.commit();
    }

    public String getThemeSortDate() {
        return prefs.getString(context.getString(R.string.pref_text_ab), null);
    }

    public void setThemeSortDate(String text) {
        editor.putString(context.getString(R.string.pref_text_ab), text);
        editor.commit();
    }

    public String getThemeSearchKeywordsDate() {
        return prefs.getString(context.getString(R.string.pref_text_ae), null);
    }

    public void setThemeSearchKeywordsDate(String text) {
        editor.putString(context.getString(R.string.pref_text_ae), text);
        editor.commit();
    }

    public void setThemeAdvertisementDate(String text) {
        editor.putString(context.getString(R.string.pref_text_af), text);
        editor.commit();
    }

    public String getThemeAdvertisementDigest() {
        return prefs.getString(context.getString(R.string.pref_text_ag), null);
    }

    public void setThemeAdvertisementDigest(String text) {
        editor.putString(context.getString(R.string.pref_text_ag), text);
        editor.commit();
    }

    public void setTextAM(String text) {
        editor.putString(context.getString(R.string.pref_text_am), text);
        editor.commit();
    }

    public String getTextAR() {
        return prefs.getString(context.getString(R.string.pref_text_ar), null);
    }

    public String getEntranceRecommendDate() {
        return prefs.getString(context.getString(R.string.pref_text_as), null);
    }

    public void setEntranceRecommendDate(String text) {
        editor.putString(context.getString(R.string.pref_text_as), text);
        editor.commit();
    }

    public void setTextAU(String text) {
        editor.putString(context.getString(R.string.pref_text_au), text);
        editor.commit();
    }

    public void setTextAY(String text) {
        editor.putString(context.getString(R.string.pref_text_ay), text);
        editor.commit();
    }

    public String getUserDictMd5Last() {
        return prefs.getString(context.getString(R.string.pref_text_bc), null);
    }

    public void setUserDictMd5Last(String text) {
        editor.putString(context.getString(R.string.pref_text_bc), text);
        editor.commit();
    }

    public String getContactDictMd5Last() {
        return prefs.getString(context.getString(R.string.pref_text_bd), null);
    }

    public void setContactDictMd5Last(String text) {
        editor.putString(context.getString(R.string.pref_text_bd), text);
        editor.commit();
    }

    public String getWallpaperListDate() {
        return prefs.getString(context.getString(R.string.pref_text_be), null);
    }

    public void setWallpaperListDate(String text) {
        editor.putString(context.getString(R.string.pref_text_be), text);
        editor.commit();
    }

    public String getUpgradeDownloadRecord() {
        return prefs.getString(context.getString(R.string.pref_text_bf), null);
    }

    public void setUpgradeDownloadRecord(String text) {
        editor.putString(context.getString(R.string.pref_text_bf), text);
        editor.commit();
    }

    /**
     * The first three badge texts default to "0"; the fourth defaults to null.
     */
    public String getShortcutBadge1Text() {
        return prefs.getString(context.getString(R.string.pref_text_bi), "0");
    }

    public String getShortcutBadge2Text() {
        return prefs.getString(context.getString(R.string.pref_text_bk), "0");
    }

    public String getShortcutBadge3Text() {
        return prefs.getString(context.getString(R.string.pref_text_bm), "0");
    }

    public String getShortcutBadge4Text() {
        return prefs.getString(context.getString(R.string.pref_text_bn), null);
    }

    public void setInstallingThemePath(String text) {
        editor.putString(context.getString(R.string.pref_text_bp), text);
        editor.commit();
    }

    public void setExtVersion(String text) {
        editor.putString(context.getString(R.string.pref_text_br), text);
        editor.commit();
    }

    public String getPlatformNewAppsDate() {
        return prefs.getString(context.getString(R.string.pref_text_f), null);
    }

    public void setPlatformNewAppsDate(String text) {
        editor.putString(context.getString(R.string.pref_text_f), text);
        editor.commit();
    }

    public String getPlatformRecordedPackages() {
        return prefs.getString(context.getString(R.string.pref_text_g), null);
    }

    public void setPlatformRecordedPackages(String text) {
        editor.putString(context.getString(R.string.pref_text_g), text);
        editor.commit();
    }

    /**
     * Reads the text setLoginAccount writes.
     */
    public String getLoginAccount() {
        return prefs.getString(context.getString(R.string.pref_login_account), null);
    }

    public String getSgid() {
        return prefs.getString(context.getString(R.string.pref_sgid), null);
    }

    public void setWallpaperThemeBgPath(String text) {
        editor.putString(context.getString(R.string.pref_wallpaper_bg_path), text);
        editor.commit();
    }

    public String getMcdCooperDate() {
        return prefs.getString(context.getString(R.string.pref_text_o), null);
    }

    public void setMcdCooperDate(String text) {
        editor.putString(context.getString(R.string.pref_text_o), text);
        editor.commit();
    }

    public void setMcdCooperItem(String text) {
        editor.putString(context.getString(R.string.pref_text_p), text);
        editor.commit();
    }

    public String getMcdCooperBackgroundIconUrl() {
        return prefs.getString(context.getString(R.string.pref_text_q), "");
    }

    public String getMcdCooperUnpressedIconUrl() {
        return prefs.getString(context.getString(R.string.pref_text_r), "");
    }

    public String getMcdCooperPressedIconUrl() {
        return prefs.getString(context.getString(R.string.pref_text_s), "");
    }

    public void setTextT(String text) {
        editor.putString(context.getString(R.string.pref_text_t), text);
        editor.commit();
    }

    public String getMcdCooperNetwork() {
        return prefs.getString(context.getString(R.string.pref_text_u), null);
    }

    public void setMcdCooperNetwork(String text) {
        editor.putString(context.getString(R.string.pref_text_u), text);
        editor.commit();
    }

    public void setTextW(String text) {
        editor.putString(context.getString(R.string.pref_text_w), text);
        editor.commit();
    }

    public int getThemeApplyCount() {
        return prefs.getInt(context.getString(R.string.pref_theme_apply_count), 0);
    }

    public void setThemeApplyCount(int count) {
        editor.putInt(context.getString(R.string.pref_theme_apply_count), count);
        editor.commit();
    }

    /**
     * The theme screen's stored tab, as getThemeTabIndex.
     */
    public int getThemeDetailTab(int defaultValue) {
        return getThemeTabIndex(defaultValue);
    }

    public void setThemeGroupNew(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_theme_group_new), flag);
        editor.commit();
    }

    public void setThemeGroupUpdated(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_theme_group_updated), flag);
        editor.commit();
    }

    public String getThemeMainListData() {
        return prefs.getString(context.getString(R.string.pref_theme_main_list_data), null);
    }

    /**
     * Name of the theme in use as the theme screens store it, "" for the default theme.
     */
    public String getThemeName() {
        return prefs.getString(context.getString(R.string.pref_use_coversefile_key), "");
    }

    public void setThemeRecoData(String text) {
        editor.putString(context.getString(R.string.pref_theme_reco_data), text);
        editor.commit();
    }

    public String getThemeRecoDate() {
        return prefs.getString(context.getString(R.string.pref_theme_reco_date), null);
    }

    public void setThemeRecoDate(String text) {
        editor.putString(context.getString(R.string.pref_theme_reco_date), text);
        editor.commit();
    }

    public long getThemeStartTime() {
        return prefs.getLong(context.getString(R.string.pref_theme_start_time), 0L);
    }

    public int getThemeTabIndex(int defaultValue) {
        return prefs.getInt(context.getString(R.string.pref_theme_tab_index), defaultValue);
    }

    public void setThemeTabIndex(int value) {
        editor.putInt(context.getString(R.string.pref_theme_tab_index), value);
        editor.commit();
    }

    public int getThemeUsingDays() {
        return prefs.getInt(context.getString(R.string.pref_theme_using_days), 0);
    }

    public void setThemeUsingDays(int count) {
        editor.putInt(context.getString(R.string.pref_theme_using_days), count);
        editor.commit();
    }

    /**
     * Writes the three icon urls that the getMcdCooper...IconUrl getters read, in one commit.
     */
    public void setThreeTexts(String textQ, String textR, String textS) {
        editor.putString(context.getString(R.string.pref_text_q), textQ);
        editor.putString(context.getString(R.string.pref_text_r), textR);
        editor.putString(context.getString(R.string.pref_text_s), textS);
        editor.commit();
    }

    public void setThemeStartTime(long time) {
        editor.putLong(context.getString(R.string.pref_theme_start_time), time);
        editor.commit();
    }

    public long getAbEntryClickTime() {
        return prefs.getLong(context.getString(R.string.pref_time_ab), 0L);
    }

    public void setAbEntryClickTime(long time) {
        editor.putLong(context.getString(R.string.pref_time_ab), time);
        editor.commit();
    }

    public long getMcdCooperActivityStartTime() {
        return prefs.getLong(context.getString(R.string.pref_time_e), 0L);
    }

    public long getMcdCooperActivityEndTime() {
        return prefs.getLong(context.getString(R.string.pref_time_f), 0L);
    }

    public void setTimeG(long time) {
        editor.putLong(context.getString(R.string.pref_time_g), time);
        editor.commit();
    }

    public void setTimeI(long time) {
        editor.putLong(context.getString(R.string.pref_time_i), time);
        editor.commit();
    }

    public long getTimeK() {
        return prefs.getLong(context.getString(R.string.pref_time_k), 0L);
    }

    public void setTimeK(long time) {
        editor.putLong(context.getString(R.string.pref_time_k), time);
        editor.commit();
    }

    public void setEntranceRecommendFetchTime(long time) {
        editor.putLong(context.getString(R.string.pref_time_p), time);
        editor.commit();
    }

    public void setAliveAppReportTime(long time) {
        editor.putLong(context.getString(R.string.pref_time_s), time);
        editor.commit();
    }

    public void setUserDictUpdateTime(long time) {
        editor.putLong(context.getString(R.string.pref_time_v), time);
        editor.commit();
    }

    public void setTimeX(long time) {
        editor.putLong(context.getString(R.string.pref_time_x), time);
        editor.commit();
    }

    public void setWallpaperCheckTime(long time) {
        editor.putLong(context.getString(R.string.pref_time_z), time);
        editor.commit();
    }

    /**
     * The stored preview style, null while none is stored.
     */
    public String getTipText() {
        return prefs.getString(context.getString(2131495358), null);
    }

    /**
     * Writes the activity start and end times that getMcdCooperActivityStartTime and
     * getMcdCooperActivityEndTime read, in one commit.
     */
    public void setTwoTimes(long startTime, long endTime) {
        editor.putLong(context.getString(R.string.pref_time_e), startTime);
        editor.putLong(context.getString(R.string.pref_time_f), endTime);
        editor.commit();
    }

    public boolean isType10NewMarkOn() {
        return prefs.getBoolean(context.getString(R.string.pref_type10_new_mark_on), true);
    }

    public void setType10NewMarkOn(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_type10_new_mark_on), flag);
        editor.commit();
    }

    public boolean isType13NewMarkOn() {
        return prefs.getBoolean(context.getString(R.string.pref_type13_new_mark_on), true);
    }

    /**
     * Reads the account-name key that setAccountName writes and clearLegacyKeys removes.
     */
    public String getUnusedKey() {
        return prefs.getString(context.getString(2131495429), null);
    }

    public void setUpdateAliveAppPending(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_update_alive_app_pending), flag);
        editor.commit();
    }

    public void setUpdateAliveInputPending(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_update_alive_input_pending), flag);
        editor.commit();
    }

    public boolean isUpdateAliveOnMobileAllowed() {
        return prefs.getBoolean(context.getString(R.string.pref_update_alive_on_mobile_allowed), false);
    }

    public boolean isUpdateAlivePending() {
        return prefs.getBoolean(context.getString(R.string.pref_update_alive_pending), false);
    }

    public void setUpdateAlivePending(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_update_alive_pending), flag);
        editor.commit();
    }

    /**
     * Records the running version as the key flag; the receiver fetches a new key while it differs
     * from the flag recorded after the last fetch.
     */
    public void updatePublicKeyFlag() {
        setStringByKey("update_publickey_new_flag", getVersionCodeText());
    }

    /**
     * Stamps the current time as the last auto-sync time, which restarts the isSyncDue period.
     */
    public void updateSyncCheckTime() {
        setLastAutoSyncTime(System.currentTimeMillis());
    }

    public boolean isUpgradeAvailable() {
        return prefs.getBoolean(context.getString(R.string.pref_upgrade_available), false);
    }

    public boolean isUpgradeDone() {
        return prefs.getBoolean(context.getString(R.string.pref_upgrade_done), false);
    }

    public void setUserModified(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_user_modified), flag);
        editor.commit();
    }

    public int getVersionSetting() {
        return prefs.getInt(context.getString(R.string.pref_version_setting), 0);
    }

    public void setVersionSetting(int value) {
        editor.putInt(context.getString(R.string.pref_version_setting), value);
        editor.commit();
    }

    public String getVirtualAppRecomData() {
        return prefs.getString(context.getString(R.string.pref_virtual_app_recom_data), null);
    }

    public void setVoiceConfirmed(boolean flag) {
        editor.putBoolean(context.getString(R.string.pref_voice_confirmed), flag);
        editor.commit();
    }

    /**
     * Cleared with setWallpaperThemeBgPath(null) when a theme other than the wallpaper theme is applied.
     */
    public String getWallpaperThemeBgPath() {
        return prefs.getString(context.getString(R.string.pref_wallpaper_bg_path), null);
    }

    /**
     * isFuzzyCorrectionEnabled and isReloadSkinEnabled report this switch.
     */
    public boolean isWallpaperThemeEnabled() {
        return prefs.getBoolean(context.getString(R.string.pref_wallpaper_theme_enabled), false);
    }

    public String getWdspValue() {
        return prefs.getString(context.getString(R.string.pref_wdsp_value), null);
    }
}
