package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The QQ browser as an outside browser for hotword pages: whether it is installed, and opening a
 * URL in it. {@link #open} is the shared way to hand a URL to an installed browser package.
 */
public class BrowserInstallChecker {

    private static final String QQ_BROWSER = "com.tencent.mtt";

    public static boolean isInstalled(Context context) {
        return AppUtils2.isPackageInstalled(context, QQ_BROWSER);
    }

    public static boolean isQQBrowserInstalled(Context context) {
        return isInstalled(context);
    }

    public static boolean openUrl(Context context, String url) {
        return openInQQBrowser(context, url, 0);
    }

    public static boolean openInQQBrowser(Context context, String url, int flag) {
        return open(context, QQ_BROWSER, url, flag);
    }

    /** Starts the package's viewer for the URL in a new task; false when it could not start. */
    static boolean open(Context context, String packageName, String url, int flag) {
        if (context == null || url == null || !AppUtils2.isPackageInstalled(context, packageName)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flag);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger2.debug("open browser", packageName + " failed: " + e);
            return false;
        }
    }
}
