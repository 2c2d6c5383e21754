/*
 * Runs one theme install request carried by an Intent and reports the outcome by broadcast or by
 * posting a finish task. For type "install", it checks the skin type and prepares theme files
 * under the target path, which compact mode switches to the float-mode path and resolution. It
 * then installs the theme and picks one of three reply routes. For type "wallpaper_install", it
 * prepares files under the custom theme path and broadcasts on action "UI" when a source is given.
 * Any other type does nothing.
 */
package unnamed;

import android.content.Intent;

import com.sohu.inputmethod.settings.InstallThemeService;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;
import java.io.FileNotFoundException;

public class ThemeInstallTask implements Runnable{
    /**
     * The request: its type selects the flow, and its extras supply target path, resolution, index
     * and reply flags.
     */
    final Intent intent;
    /**
     * Service whose context, handler and sendBroadcast are used; the finish tasks read it back
     * from this field.
     */
    final InstallThemeService installService;
    public ThemeInstallTask(InstallThemeService service, Intent intent) {
        installService = service;
        this.intent = intent;
    }
    @Override
    public void run() {
        if (intent.getType().equals("install")){
            String source = intent.getDataString();
            String targetPath = intent.getStringExtra("targetpath");
            String resolution = intent.getStringExtra("resolution");
            if (source != null) {
                String checkResult = InstallThemeService.readSkinType(source, installService.getApplicationContext());
                // Only a null, "0" or "1" skin type proceeds. Any other value gets a broadcast
                // with result false and result_detail 3.
                if (checkResult == null || checkResult.equals("0") || checkResult.equals("1")) {
                    boolean isPhone = false;
                    String phoneType = intent.getStringExtra("phone_type");
                    // Only the exact value phone_wallpaper selects the phone path; a missing extra
                    // gives false, because equals is called on the literal.
                    isPhone = "phone_wallpaper".equals(phoneType);
                    InstallThemeService.log(" phone theme type " + intent.getStringExtra("phone_type") +
                            "   isPhoneWallpaperType = " + isPhone );
                    InstallThemeService.log(" source = " + source + " target = " + targetPath + "  resolution = " + resolution);
                    InstallThemeService.log(" source = " + source + " target = " + targetPath + "  resolution = " + resolution + " index = " + intent.getIntExtra("index", -1));
                    // Without targetpath or resolution the task returns here and sends no
                    // broadcast at all.
                    if (targetPath == null || resolution == null) return;
                    intent.getBooleanExtra("assets", false);
                    // Compact mode is false when no IME instance exists. When true, it overrides
                    // the target path and resolution and passes false for large-screen mode to
                    // every prepare call below.
                    final boolean compactMode = SogouIME.instance == null ? false : SogouIME.instance.compactMode();
                    if (compactMode) {
                        targetPath = Environment.FLOAT_MODE_CUSTOM_THEME_PATH;
                        resolution = Environment.FLOAT_MODE_RESOLUTION;
                    }
                    boolean ok = false;
                    // Only .ssf sources are installed. Any other source gets a false result with
                    // the index and returns early, so installTheme never runs.
                    if (source.endsWith(".ssf")) {
                        // Both custom theme directories are cleared, whichever one is the target.
                        ZipExtractor.clearDirectory(new File(Environment.CUSTOM_THEME_PATH));
                        ZipExtractor.clearDirectory(new File(Environment.FLOAT_MODE_CUSTOM_THEME_PATH));
                        // Phone path: prepare theme files, read and apply the key style, prepare
                        // key backgrounds, then build from targetPath. If any step fails, ok stays
                        // false.
                        if (isPhone) {
                            if(DeviceInfo3.prepareThemeFiles(installService.getApplicationContext(), false, resolution, targetPath, compactMode ? false : Environment.LARGE_SCREEN_MODE_ENABLE)){
                                int keyStyle = InstallThemeService.readKeyStyle(installService, source);
                                InstallThemeService.log("keystyle = " + keyStyle);
                                Environment.setKeyStyle(keyStyle);
                                if (!DeviceInfo3.prepareKeyBackgrounds(installService.getApplicationContext(), resolution, targetPath, compactMode ? false :Environment.LARGE_SCREEN_MODE_ENABLE)) {
                                    ok = false;
                                } else {
                                    try {
                                        ok = ThemeResourceHelper.prepareThemeFromPath(targetPath);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        ok = false;
                                    }
                                }
                            }
                        } else {
                            // Non-phone path: an existing zip for the current mode is simply
                            // extracted into targetPath. Otherwise both prepareThemeFiles passes
                            // (false, then true) must succeed before the theme is built and
                            // compressed into that zip.
                            File file = compactMode ? new File(Environment.FLOAT_MODE_THEME_ZIP_FILE) : new File(Environment.THEME_ZIP_FILE);
                            if (file.exists()) {
                                ok = compactMode ? ZipExtractor.extractZip(Environment.FLOAT_MODE_THEME_ZIP_FILE, targetPath) : ZipExtractor.extractZip(Environment.THEME_ZIP_FILE, targetPath);
                            } else{
                                if(DeviceInfo3.prepareThemeFiles(installService.getApplicationContext(), false, resolution, targetPath, compactMode ? false : Environment.LARGE_SCREEN_MODE_ENABLE)
                                        && DeviceInfo3.prepareThemeFiles(installService.getApplicationContext(), true, resolution, targetPath, compactMode ? false : Environment.LARGE_SCREEN_MODE_ENABLE)) {
                                    try {
                                        // ok ends true only if both prepareThemeFromPath and
                                        // compressDir return true.
                                        if(!(ok = ThemeResourceHelper.prepareThemeFromPath(targetPath))){
                                            ok = false;
                                        } else if (!(ok = ThemeResourceHelper.compressDir(targetPath, compactMode ? Environment.FLOAT_MODE_THEME_ZIP_FILE : Environment.THEME_ZIP_FILE))) {
                                            ok = false;
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        ok = false;
                                    }
                                }
                            }
                        }
                    } else {
                        Intent it = new Intent(intent.getAction());
                        it.setAction(intent.getAction());
                        it.putExtra("result", false);
                        it.putExtra("index", intent.getIntExtra("index", -1));
                        InstallThemeService.log("     send broadcast intent result");
                        installService.sendBroadcast(it);
                        return;
                    }
                    // result stays -1 when preparation failed; a nonzero installTheme code also
                    // turns ok false.
                    int result = -1;
                    if (ok) {
                        result = InstallThemeService.installTheme(installService.getApplicationContext(), source, targetPath, resolution,compactMode);
                        if (result != 0) {
                            ok = false;
                        } else {
                            // Only non-phone installs switch off the fuzzy pinyin and fuzzy
                            // correction flags.
                            if (!isPhone) {
                                SogouIME.fuzzyPinyinEnabled = false;
                                SogouIME.fuzzyCorrectionEnabled = false;
                            }
                        }
                    }
                    // Theme state is refreshed only when installTheme returned 0.
                    if (result == 0) {
                        Environment.updateThemeState(installService.getApplicationContext());
                    }
                    // Three reply routes, checked in order: ISDIMCODETHEMEMSG, then
                    // INSTALL_FROM_EXTERNAL, then a default broadcast on the request's own action.
                    if (intent.getBooleanExtra("ISDIMCODETHEMEMSG", false)) {
                        if (ok) {
                            // On success, the theme name and the silent flag (default true) are
                            // stored on the service before DimCodeThemeFinishTask is posted to its
                            // handler.
                            InstallThemeService.setStartThemeName(installService, intent.getStringExtra("dimCodeThemeFileName"));
                            InstallThemeService.setSilent(installService, intent.getBooleanExtra("isBackgroundMode", true));
                            installService.handler.post(new DimCodeThemeFinishTask(this));
                        } else {
                            // A failure is broadcast only when the service is not silent;
                            // install_theme_fail carries result, e.g. -1 when preparation failed.
                            if (!InstallThemeService.isSilent(installService)) {
                                Intent it = new Intent("com.sohu.inputmethod.install.dimcode.theme");
                                it.setAction("com.sohu.inputmethod.install.dimcode.theme");
                                it.putExtra("result_switch", false);
                                it.putExtra("install_theme_fail", result);
                                installService.sendBroadcast(it);
                            }
                        }
                    } else if (intent.getBooleanExtra("INSTALL_FROM_EXTERNAL", false)) {
                        // The external route posts ExternalInstallFinishTask and broadcasts ok
                        // whether or not the install succeeded.
                        InstallThemeService.setStartThemeName(installService ,intent.getStringExtra("THEME_NAME"));
                        installService.handler.post(new ExternalInstallFinishTask(this));
                        Intent it = new Intent("sogou.action.install.theme.result");
                        it.putExtra("result", ok);
                        installService.sendBroadcast(it);
                    } else {
                        // The default reply echoes the action and index. result_detail is -1 when
                        // preparation failed, otherwise it is installTheme's code.
                        Intent it = new Intent(intent.getAction());
                        it.setAction(intent.getAction());
                        it.putExtra("result", ok);
                        it.putExtra("index", intent.getIntExtra("index", -1));
                        it.putExtra("result_detail", result);
                        it.putExtra("startRecommendTheme", intent.getBooleanExtra("startRecommendTheme", false));
                        InstallThemeService.log("     send broadcast intent result");
                        installService.sendBroadcast(it);
                    }
                } else {
                    Intent it = new Intent(intent.getAction());
                    it.setAction(intent.getAction());
                    it.putExtra("result", false);
                    it.putExtra("index", intent.getIntExtra("index", -1));
                    it.putExtra("result_detail", 3);
                    it.putExtra("startRecommendTheme", intent.getBooleanExtra("startRecommendTheme", false));
                    InstallThemeService.log("     send broadcast intent result");
                    installService.sendBroadcast(it);
                }
            }
        }else if (intent.getType().equals("wallpaper_install")) {
            String source = intent.getDataString();
            // Wallpaper installs ignore any targetpath extra and start from CUSTOM_THEME_PATH.
            // Compact mode switches the path to the float-mode one but leaves the resolution extra
            // unchanged.
            String targetPath = Environment.CUSTOM_THEME_PATH;
            String resolution = intent.getStringExtra("resolution");
            boolean ok = false;
            if (source != null && targetPath != null) {
                boolean compactMode = SogouIME.instance == null ? false : SogouIME.instance.compactMode();
                if (compactMode) {
                    targetPath = Environment.FLOAT_MODE_CUSTOM_THEME_PATH;
                }
                ZipExtractor.clearDirectory(new File(Environment.CUSTOM_THEME_PATH));
                ZipExtractor.clearDirectory(new File(Environment.FLOAT_MODE_CUSTOM_THEME_PATH));
                // Theme files and key backgrounds must both be prepared before
                // prepareThemeFromPath runs; && skips the backgrounds if the first step fails.
                if (DeviceInfo3.prepareThemeFiles(installService.getApplicationContext(), false, resolution, targetPath, compactMode ? false : Environment.LARGE_SCREEN_MODE_ENABLE)
                        && DeviceInfo3.prepareKeyBackgrounds(installService.getApplicationContext(), resolution, targetPath, compactMode ? false : Environment.LARGE_SCREEN_MODE_ENABLE)) {
                    try{
                        ok = ThemeResourceHelper.prepareThemeFromPath(targetPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ok = false;
                    }
                }
                int result = -1;
                if (ok) {
                    result = InstallThemeService.installTheme(installService.getApplicationContext(), source, targetPath, resolution, compactMode);
                }
                // ok is recomputed from result alone: true only when installTheme ran and returned
                // 0.
                ok = result != 0 ? false : true;
                // The reply always goes to action "UI", unlike the install flow, which echoes the
                // request's action.
                Intent it = new Intent("UI");
                it.setAction("UI");
                it.putExtra("result", ok);
                it.putExtra("index", intent.getIntExtra("index", -1));
                it.putExtra("result_detail", result);
                it.putExtra("startRecommendTheme", intent.getBooleanExtra("startRecommendTheme", false));
                installService.sendBroadcast(it);
            }
        }
    }
}
