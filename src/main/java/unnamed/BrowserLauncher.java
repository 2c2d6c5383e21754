package unnamed;

import android.content.Context;

/**
 * The full browser ("semob", package sogou.mobile.explorer) as the place to open hotword pages
 * once it is installed.
 */
public class BrowserLauncher {

    private static final String SEMOB = "sogou.mobile.explorer";

    public static boolean isSemobInstalled(Context context) {
        return AppUtils2.isPackageInstalled(context, SEMOB);
    }

    public static boolean isInstalled(Context context) {
        return isSemobInstalled(context);
    }

    public static boolean openUrl(Context context, String url) {
        return openInSogouBrowser(context, url, 0);
    }

    public static boolean openInSogouBrowser(Context context, String url) {
        return openInSogouBrowser(context, url, 0);
    }

    public static boolean openInSogouBrowser(Context context, String url, int flag) {
        return BrowserInstallChecker.open(context, SEMOB, url, flag);
    }

    /** From the mini browser's menu: the current page in the full browser, if it is there. */
    public static void launch(Context context, String url) {
        openUrl(context, url);
    }
}
