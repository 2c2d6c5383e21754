package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.inputmethod.platform.PlatformAppInfo;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Knows which of the keyboard's built-in apps the user has added. An added app shows "open" (7) on
 * its detail screen, one not yet added "install" (6). For the download list it tells each app's
 * state: 1 waiting, 2 downloading, 3 downloaded, 5 older version installed, 6 installed, 0 none.
 */
public class AppStatusManager {

    private static final String PREFS = "platform_app_status";

    private static final String KEY_INSTALLED = "installed_internal_apps";

    private static AppStatusManager instance;

    private static final String KEY_RECORDED = "installed_list_apps";

    private final SharedPreferences prefs;

    private final Context context;

    private AppStatusManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatusManager(context.getApplicationContext());
        }
        return instance;
    }

    public int getAppStatus(String appName) {
        return appName != null && prefs.getStringSet(KEY_INSTALLED, new HashSet<String>()).contains(appName) ? 7 : 6;
    }

    /** Adds the built-in app of this name. */
    public void setAppName(String appName) {
        if (appName == null) {
            return;
        }
        Set<String> installed = new HashSet<String>(prefs.getStringSet(KEY_INSTALLED, new HashSet<String>()));
        installed.add(appName);
        prefs.edit().putStringSet(KEY_INSTALLED, installed).commit();
    }

    /** Download-list addresses waiting (1) or downloading (2), as the download manager marks them. */
    private static final java.util.Map<String, Integer> downloads = new java.util.HashMap<String, Integer>();

    /** Marks the address waiting (1), downloading (2), or neither (0). */
    public static synchronized void markDownload(String url, int state) {
        if (state == 1 || state == 2) {
            downloads.put(url, state);
        } else {
            downloads.remove(url);
        }
    }

    private static synchronized int downloadState(String url) {
        Integer state = downloads.get(url);
        return state == null ? 0 : state;
    }

    /** State of a download-list app of this type, address, package and version. */
    public int getAppStatus(int type, String url, String packageName, int versionCode) {
        int state = downloadState(url);
        if (state != 0) {
            return state;
        }
        try {
            int installed = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            return installed >= versionCode ? 6 : 5;
        } catch (Exception e) {
            // not installed
        }
        File[] files = new File(AppConfig.appDownloadDir).listFiles();
        if (files != null) {
            // downloaded files are named "package_version.suffix" (FileNameHelper.getFileName)
            String prefix = packageName + "_" + versionCode + ".";
            for (File f : files) {
                if (f.getName().startsWith(prefix) && !f.getName().endsWith(".tmp")) {
                    return 3;
                }
            }
        }
        return 0;
    }

    /**
     * A type-1 app of the list has been installed: its downloaded file goes and it is recorded.
     * True the first time the package is recorded.
     */
    public boolean handleInstalled(PlatformAppInfo app) {
        handleInstalledPackage(app.packageName);
        Set<String> recorded = new HashSet<String>(prefs.getStringSet(KEY_RECORDED, new HashSet<String>()));
        if (!recorded.add(app.packageName)) {
            return false;
        }
        prefs.edit().putStringSet(KEY_RECORDED, recorded).commit();
        return true;
    }

    /** Deletes the downloaded files of an installed package. */
    public void handleInstalledPackage(String packageName) {
        File[] files = new File(AppConfig.appDownloadDir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(packageName + "_")) {
                    f.delete();
                }
            }
        }
    }
}
