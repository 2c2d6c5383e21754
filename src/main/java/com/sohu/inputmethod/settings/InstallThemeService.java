/*
 * Installs keyboard theme packages and switches to them from a background service. onStart passes
 * the intent to a ThemeInstallTask on a new thread, and the static accessors reach this instance's
 * private state. applyTheme reads startThemeName and silent, so both must be set before it is
 * called. applyTheme holds a partial wake lock while resetThemeSelect switches the theme, records
 * statistics and preferences, may broadcast the outcome, and stops the service. The static
 * initializer loads a native library from disk and copies it from assets first when needed;
 * unpackTheme calls into it, and installTheme and checkTheme return numeric result codes.
 */
package com.sohu.inputmethod.settings;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.evrovan.theme.ThemeListUtil;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.GradeCalculator;
import unnamed.ThemeFileExtractor;
import unnamed.ThemeInstallTask;
import unnamed.ThemePackageExtractor;
import unnamed.ThemeResourceHelper;
import unnamed.UserThemeManager;
import unnamed.ThemeManager;
import unnamed.DrawableLoader;
import unnamed.IniConfig;
import unnamed.ZipExtractor;
import unnamed.DeviceInfo3;

public class InstallThemeService extends Service {

    public Handler handler = new Handler();

    /**
     * Reassigned on every resetThemeSelect call, which is the only place the preferences are
     * edited.
     */
    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    /**
     * When true, resetThemeSelect skips the completion broadcast; it is set through setSilent.
     */
    private boolean silent;

    /**
     * Outcome of the last switchTheme call, sent as the result_switch extra.
     */
    private boolean switchResult;

    /**
     * Discards its message, so the debug calls across this class produce no output.
     */
    private static void logDebug(String message) {
    }

    /**
     * Bound from the library that loadSkinPacker loads. If that library is absent, calls throw
     * UnsatisfiedLinkError, which unpackTheme turns into false.
     */
    private static native boolean unpack(String file, String outPath);

    static {
        // Runs once when the class loads; path setup comes before loadSkinPacker, which reads its
        // target locations from Environment.
        Environment.initPaths(SogouAppApplication.mAppContxet);
        loadSkinPacker(SogouAppApplication.mAppContxet);
    }

    // Accessors used by ThemeInstallTask.
    public static int readKeyStyle(InstallThemeService service, String zipFilePath) {
        return service.readKeyStyle(zipFilePath);
    }

    public static String setStartThemeName(InstallThemeService service, String themeName) {
        service.startThemeName = themeName;
        return themeName;
    }

    public static void applyTheme(InstallThemeService service) {
        service.applyTheme();
    }

    public static void log(String message) {
        logDebug(message);
    }

    public static boolean isSilent(InstallThemeService service) {
        return service.silent;
    }

    public static boolean setSilent(InstallThemeService service, boolean silent) {
        service.silent = silent;
        return silent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logDebug("    OnCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        logDebug("    onStart ");
        // Install work needs the intent and its MIME type, so intents without them are dropped
        // before any thread starts.
        if (intent == null) {
            return;
        }
        if (intent.getType() == null) {
            return;
        }

        // The install runs on its own thread so onStart returns quickly; the task receives both
        // this service and the intent.
        new Thread(new ThemeInstallTask(this, intent)).start();

        logDebug(" after start ");
    }

    /**
     * If the input view is showing, the IME is asked to hide and the changing flag stays true.
     * Otherwise the reload is flagged, the candidate layout is refreshed, the changes are applied
     * at once and the flag is cleared.
     */
    private void applyTheme() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "InstallThemeService");

        wakeLock.acquire();
        // resetThemeSelect calls stopSelf, but this method still runs to the end, so the wake lock
        // below is always released.
        resetThemeSelect();
        ThemeManager.getInstance(getApplicationContext()).setThemeChanging(true);
        if (SogouIME.instance != null && SogouIME.instance.isInputViewShown()) {
            SogouIME.instance.requestHideSelf(0);
        } else {
            ThemeManager.getInstance(getApplicationContext()).setNeedReload(true);
            if (SogouIME.instance != null) {
                SogouIME.instance.onCandidateLayoutChanged(false);
            }
            ThemeManager.getInstance(getApplicationContext()).applyChanges();
            ThemeManager.getInstance(getApplicationContext()).setThemeChanging(false);
        }
        wakeLock.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logDebug(" ------ onDestroy");
    }

    /**
     * Theme chosen for installation. An empty or null name counts as the default theme and does
     * not raise customThemeSwitchCount.
     */
    private String startThemeName;

    private void resetThemeSelect() {
        logDebug("----------[[resetThemeSelect]], mCurrentStartThemeName = " + startThemeName);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();

        // Statistics and the grade are updated before the switch, so they count failed switches
        // too.
        StatisticsData.getInstance(getApplicationContext()).themeSwitchCount++;
        GradeCalculator.update(getApplicationContext());

        SettingManager.getInstance(getApplicationContext()).setThemeStartTime(System.currentTimeMillis());

        if (!TextUtils.isEmpty(startThemeName))// 非默认主题
            StatisticsData.getInstance(getApplicationContext()).customThemeSwitchCount++;

        ThemeResourceHelper.onThemeSelected(getApplicationContext(), startThemeName);

        // On failure the PC theme name, all options, the cover-file preference and the wallpaper
        // theme are reset. On success the PC theme name is scheduled and the cover-file preference
        // is set to startThemeName.
        if (!UserThemeManager.getInstance().switchTheme(startThemeName,
                getApplicationContext())) {
            SettingManager.getInstance(getApplicationContext()).cancelPcThemeName();
            SettingManager.getInstance(getApplicationContext()).setAllOptions(false);
            editor.putString(getApplicationContext().getString(R.string.pref_use_coversefile_key),
                    "");
            // Both branches write true to this same preference key before committing.
            editor.putBoolean(getApplicationContext().getString(2131495345),
                    true);
            editor.commit();
            SettingManager.getInstance(getApplicationContext()).setWallpaperThemeBgPath(null);
            SettingManager.getInstance(getApplicationContext()).setWallpaperThemeEnabled(false);
            switchResult = false;
        } else {
            SettingManager.getInstance(getApplicationContext()).schedulePcThemeName();
            editor.putString(getApplicationContext().getString(R.string.pref_use_coversefile_key),
                    startThemeName);
            editor.putBoolean(getApplicationContext().getString(2131495345),
                    true);
            editor.commit();

            switchResult = true;
        }

        // Without silent mode, listeners get one broadcast that carries switchResult as
        // result_switch.
        if (!silent) {
            Intent finishBroadCast = new Intent(
                    "com.sohu.inputmethod.install.dimcode.theme");
            finishBroadCast.setAction("com.sohu.inputmethod.install.dimcode.theme");
            finishBroadCast.putExtra("result_switch", switchResult);
            InstallThemeService.this.sendBroadcast(finishBroadCast);
        }

        // Each completed switch ends the service, whatever its result.
        InstallThemeService.this.stopSelf();
    }

    /**
     * Returns skin_type from the General section of phoneTheme.ini, or "0" when the archive has no
     * such entry or reading fails. Returns null for a null path, a missing file or a directory.
     * The entry is copied to tmp.ini under the theme scan path, parsed there, and the copy is then
     * deleted.
     */
    public static String readSkinType(String zipFilePath, Context c) {

        if (zipFilePath == null) {
            return null;
        }

        File f = new File(zipFilePath);

        if (!f.exists() || f.isDirectory()) {
            return null;
        }

        String skinType = "0";

        if (f.exists()) {

            ZipFile zipFile = null;

            try {
                zipFile = new ZipFile(f);
                String outPut = Environment.SYSTEM_THEME_SCAN_PATH_SD + "tmp.ini";
                ZipEntry ze = zipFile.getEntry("phoneTheme.ini");
                if (ze != null) {
                    InputStream is = zipFile.getInputStream(ze);
                    ThemeFileExtractor.writeToFile(is, outPut);
                    StreamUtil.closeStream(is);
                    IniConfig themeIni = new IniConfig(outPut);
                    skinType = DrawableLoader.readIniValue(themeIni, "General", "skin_type", "0");
                }
                File file = new File(outPut);
                if (file.exists()) {
                    file.delete();
                }

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Closing in finally frees the archive even when copying or parsing throws.
                StreamUtil.closeZipFile(zipFile);
            }
        }

        return skinType;

    }

    /**
     * Reads KEYSTYLE from the WALLPAPER section of a phoneSkin.ini in a folder named by the launch
     * count. A launch count of 3 looks up "3" + SYSTEM_PATH_SPLIT + "phoneSkin.ini". A missing
     * entry or a non-numeric value gives 0, because parseInt throws before style is assigned and
     * the catch leaves it unchanged.
     */
    private int readKeyStyle(String zipFilePath) {
        int style = 0;

        int launchCount = SettingManager.getInstance(getApplicationContext()).getLaunchCount();

        File file = new File(zipFilePath);
        if (!file.exists() || file.isDirectory()) {
            return style;
        }

        if (file.exists()) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(file);
                final String keyTmpPath = Environment.SYSTEM_THEME_SCAN_PATH_SD + "keytmp.ini";
                final ZipEntry ze = zipFile
                        .getEntry(launchCount + Environment.SYSTEM_PATH_SPLIT + "phoneSkin.ini");
                if (ze != null) {
                    final InputStream is = zipFile.getInputStream(ze);
                    ThemeFileExtractor.writeToFile(is, keyTmpPath);
                    StreamUtil.closeStream(is);
                    IniConfig c = new IniConfig(keyTmpPath, getApplicationContext());
                    final String keystyle = DrawableLoader.readIniValue(c, "WALLPAPER",
                            "KEYSTYLE", "0");
                    if (keystyle != null) {
                        style = Integer.parseInt(keystyle);
                    }
                }
                File file2 = new File(keyTmpPath);
                if (file2.exists()) {
                    file2.delete();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeZipFile(zipFile);
            }
        }

        return style;
    }

    /**
     * Copies raw/skinpacker from assets into CELL_BIN_PATH when the library file is missing, empty
     * or not a regular file, or when the isSoundOn flag is set. A good copy clears that flag and a
     * failed one sets it, so the next class load copies again.
     */
    private static void loadSkinPacker(Context c) {

        final String targetPath = Environment.CELL_BIN_PATH;
        final String targetFile = Environment.SKINPACKER_LIB_PATH;

        File f = new File(targetFile);
        boolean force = SettingManager.getInstance(c).isSoundOn();
        if (f == null || !f.exists() || !f.isFile() || f.length() == 0 || force) {
            InputStream is = null;
            try {
                is = c.getAssets().open("raw/skinpacker");
                ZipExtractor.writeToFile(is, targetPath, "skinpacker");
                SettingManager.getInstance(c).setSoundOn(false);
            } catch (Resources.NotFoundException e) {
                SettingManager.getInstance(c).setSoundOn(true);
            } catch (Exception e) {
                SettingManager.getInstance(c).setSoundOn(true);
            } finally {
                StreamUtil.closeStream(is);
            }
        }

        try {
            // Load failures are swallowed here; unpackTheme reports them later as false.
            System.load(targetFile);
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Gives false instead of throwing when the native library did not load.
     */
    public static boolean unpackTheme(String inPath, String outPath) {
        try {
            return unpack(inPath, outPath);
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    /**
     * Clears the wallpaper theme and sets the force flag, then extracts into outPath + "/res/". A
     * zip ending in .ssf with readable theme info goes through DeviceInfo3.extractTheme. Any other
     * .ssf zip is unzipped, and a zip with another extension gets code 1. A non-zip uses the
     * native unpack, giving 0 on success and 1 on failure. Codes 1, 2 and 3 return 4, 2 and 3;
     * code 0 returns 0 once loadSkin succeeds, and every other path returns 1.
     */
    public static int installTheme(Context c, String inPath, String outPath, String size,
            boolean force) {
        boolean success;
        boolean processedSsfTheme;
        int code = 0;
        SettingManager.getInstance(c).setWallpaperThemeBgPath(null);
        SettingManager.getInstance(c).setWallpaperThemeEnabled(false);
        ThemePackageExtractor.setForceUpdate(force);
        if (ZipExtractor.isZipFile(inPath)) {
            if (inPath.endsWith(".ssf")) {
                if (ThemeListUtil.readThemeInfo(inPath, c) != null) {
                    code = DeviceInfo3.extractTheme(c, size, inPath, outPath + "/res/");
                    processedSsfTheme = true;
                } else {
                    code = ThemeFileExtractor.unzip(inPath, outPath + "/res/");
                    processedSsfTheme = false;
                }
            } else {
                code = 1;
                processedSsfTheme = false;
            }
        } else {
            success = unpackTheme(inPath, outPath + "/res/");
            if (success) {
                code = 0;
            } else {
                code = 1;
            }
            processedSsfTheme = false;
        }

        switch (code) {
            case 0: {
                String skinIniKey;
                String data = null;
                // Extracted .ssf packages load phoneSkin.ini directly. Others try skin.ini and
                // then Skin.ini, and any data read is saved back before loading; a failed save
                // returns 1.
                if (processedSsfTheme) {
                    skinIniKey = "phoneSkin.ini";

                } else {
                    skinIniKey = "skin.ini";
                    data = ThemeFileExtractor.readIniData(outPath + "/res/" + skinIniKey);
                    if (data == null) {
                        skinIniKey = "Skin.ini";
                        data = ThemeFileExtractor.readIniData(outPath + "/res/"
                                + skinIniKey);
                    }
                }

                if (data != null) {
                    success = ThemeFileExtractor.saveIniData(outPath + "/res/"
                            + skinIniKey, data, null);// default param key = null
                    if (!success) {
                        return 1;
                    }
                }

                // size must have the form width x height: "480x800" calls loadSkin with 480 and
                // 800.
                String[] sizes = size.split("x");
                ThemePackageExtractor themeDecomperssor = ThemePackageExtractor
                        .getInstance(c);
                success = themeDecomperssor.loadSkin(outPath + "/res/"
                        + skinIniKey, Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]));
                if (success) {
                    return 0;
                }
            }
                // Reached only when loadSkin fails, which leads to the final return 1.
                break;
            case 1:
                return 4;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                break;
        }

        return 1;
    }

    /**
     * Clears the wallpaper theme state, sets the force flag and lets ThemePackageExtractor load
     * the package. Returns 0 when it loads and 3 otherwise.
     */
    public static int checkTheme(Context mContext, String themePackagePath,
            String themeExtractPath,
            boolean force) {
        ThemePackageExtractor.setForceUpdate(force);

        SettingManager.getInstance(mContext).setWallpaperThemeBgPath(null);
        SettingManager.getInstance(mContext).setWallpaperThemeEnabled(false);

        ThemePackageExtractor mThemeExtractor = ThemePackageExtractor
                .getInstance(mContext);
        boolean success = mThemeExtractor.loadTheme(themePackagePath);

        if (!success) {
            return 3;
        }

        return 0;
    }
}
