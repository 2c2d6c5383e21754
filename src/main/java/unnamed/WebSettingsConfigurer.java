/*
 * Applies one fixed configuration to a com.tencent.smtt WebSettings object. It turns on scripts,
 * DOM and database storage, geolocation, zoom, wide viewport and overview mode, and sets GBK as
 * the default encoding and an optional user agent. It places the database and app cache under
 * app-private directories, and it turns off content and file access, automatic script windows,
 * plugins and saved form data and passwords. All setters share one try block, so an exception part
 * way through leaves the earlier settings applied and skips the later ones silently.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebSettings;

public class WebSettingsConfigurer {
    public static void configure(Context context, WebSettings settings, String userAgent) {
        try {
            settings.setDefaultTextEncodingName("GBK");
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // A null or empty agent leaves the engine's default user agent string in place.
            if (!TextUtils.isEmpty(userAgent)) {
                settings.setUserAgentString(userAgent);
            }
            HotwordsUtils.setWebPageCacheCapacity(settings, 10);
            settings.setDatabaseEnabled(true);
            // getDir with mode 0, which is MODE_PRIVATE, creates the directory if it is missing
            // and makes it accessible only to this app.
            settings.setDatabasePath(context.getDir("database", 0).getPath());
            settings.setAppCacheEnabled(true);
            // 8388608 bytes is 8 × 1024 × 1024, which makes an 8 MB cap on the app cache.
            settings.setAppCacheMaxSize(8388608);
            settings.setAppCachePath(context.getDir("app_cache", 0).getPath());
            settings.setAllowContentAccess(false);
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setPluginsEnabled(false);
            settings.setPluginState(WebSettings.PluginState.OFF);
            settings.setSaveFormData(false);
            settings.setSavePassword(false);
        } catch (Exception e) {
        }
    }
}
