/*
 * Static helpers for the hotwords browser screens: query strings built from device and app data,
 * toasts, time formatting, clipboard access, activity transitions, screen metrics, device checks
 * and small private-file storage. Several parts keep static state: a cached device UUID, one
 * reused Toast, a lazily built CookieSyncManager, a cached MIUI answer and a main-thread Handler.
 * Start-up begins at scheduleDelayedInit, which posts DelayedInitRunnable three seconds later;
 * that runs initSdk, which queues stats and warm-up jobs in the background, and then
 * startCookieSync. The public file helpers share one lock.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

import sogou.mobile.explorer.hotwords.HotwordsBaseActivity;
import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;

public class HotwordsUtils {
    /**
     * Overwritten by each getDisplayMetrics call, so it holds the metrics of the last activity
     * measured.
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Created once by startCookieSync; until then startSync and stopSync do nothing.
     */
    private static CookieSyncManager cookieSyncManager;

    /**
     * Loose URL matcher: optional http, https or ftp scheme and ://, a dotted host ending in a 2
     * to 4 character alphanumeric label, an optional port, and an optional path of URL characters.
     */
    public static String urlPattern = "(http[s]{0,1}|ftp){0,1}(://){0,1}[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z0-9]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>,]*)?";

    /**
     * Tri-state cache for isMiuiDevice: null means not yet computed; after that it holds the
     * answer for the rest of the process.
     */
    private static Boolean isMiui = null;
    /**
     * Filled by getDeviceUuid on its first success; a non-empty value is returned as is without
     * reading the device identifiers again.
     */
    public static String deviceUuid;

    /**
     * One Toast shared by all showToast calls, so each call updates the same Toast instead of
     * creating another.
     */
    private static Toast toast = null;

    /**
     * Bound to the main looper, so runnables posted through getMainHandler run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Guards the four public read and write helpers so a read and a write through them never
     * overlap.
     */
    private static Object cacheLock = new Object();

    /**
     * Looks up a public setPageCacheCapacity(int) on the settings object's runtime class and calls
     * it; if the method is absent or the call fails, the exception is swallowed and nothing
     * changes.
     */
    public static void setWebPageCacheCapacity(WebSettings s, int c) {
        try {
            Method setPageCacheCapacityMethod = s.getClass().getMethod("setPageCacheCapacity", Integer.TYPE);
            setPageCacheCapacityMethod.invoke(s, c);
        } catch (Exception e) {
        }
    }


    /**
     * User-agent fragment: BrowserSDK, a space, then the name from AppUtils2.getSdkName; the mini
     * variant below uses BrowserMiniSDK.
     */
    public static String getSdkUserAgent() {
        String sdkName = AppUtils2.getSdkName();
        return "BrowserSDK " + sdkName;
    }

    public static String getMiniSdkUserAgent() {
        String sdkName = AppUtils2.getSdkName();
        return "BrowserMiniSDK " + sdkName;
    }

    /**
     * Returns the versionName of this app's own package: an empty string if the lookup fails, and
     * null if the package declares no versionName.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo pi;
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Logger2.info("version", "" + pi.versionName);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * UTF-8 query fragment for the given context; appendUuidParams builds on it.
     */
    public static String getUrlParams(Context context) {
        return buildQueryParams(context, "utf-8");
    }

    /**
     * Same fragment built from the activity BrowserController reports as current, or an empty
     * string when there is none.
     */
    public static String getCurrentActivityParams() {
        HotwordsBaseActivity activity = BrowserController.getCurrentActivity();
        if (activity != null) {
            return buildQueryParams(activity, "utf-8");
        }
        return "";
    }

    /**
     * Builds a query fragment in which every pair begins with &, e.g.
     * &h=uuid&r=channel&v=sdk&hv=model&brand=...&pv=ANDROID plus the release, then mpcVersion,
     * lac, ssid and city. The leading & lets a caller append it to a URL that already has a query,
     * or swap the first & for ? as appendUuidParams does.
     */
    public static String buildQueryParams(Context context, String encode) {
        String h = getDeviceUuid(context);
        String r = getChannelNumber(context);
        String v = AppUtils2.getSdkName();
        String device = Build.MODEL;
        String brand = Build.BRAND;
        String pv = "ANDROID" + Build.VERSION.RELEASE;
        StringBuilder sb = new StringBuilder();
        try {
            // These six values go straight to URLEncoder; if the encoding name is unsupported, the
            // catch below returns whatever was appended before the failure.
            sb.append("&h=").append(URLEncoder.encode(h, encode))
                    .append("&r=").append(URLEncoder.encode(r, encode))
                    .append("&v=").append(URLEncoder.encode(v, encode))
                    .append("&hv=").append(URLEncoder.encode(device, encode))
                    .append("&brand=").append(URLEncoder.encode(brand, encode))
                    .append("&pv=").append(URLEncoder.encode(pv, encode));
            // These four may be empty or null, so they go through encodeUrlParam, which passes
            // such values through unchanged; StringBuilder appends a null value as the text null.
            sb.append("&mpcVersion=").append(encodeUrlParam(HotwordsUtils.getAppVersionName(context), encode));
            sb.append("&lac=").append(encodeUrlParam(AppUtils2.getCellLac(context), encode));
            sb.append("&ssid=").append(encodeUrlParam(AppUtils2.getWifiSsid(context), encode));
            sb.append("&city=").append(encodeUrlParam(SettingsUtils.getCityName(context), encode));
        } catch (UnsupportedEncodingException e) {
        }
        return sb.toString();
    }

    /**
     * Encodes a non-empty value; empty or null input, or any encoding failure, returns the value
     * unchanged, so the result may be unencoded.
     */
    @SuppressWarnings("CatchMayIgnoreException")
    static String encodeUrlParam(String param, String encode) {
        try {
            if (!TextUtils.isEmpty(param)) {
                param = URLEncoder.encode(param, encode);
            }
        } catch (Exception e) {

        }
        return param;
    }

    /**
     * Derives an id from three device values: the ANDROID_ID hash forms the high 64 bits, and the
     * device id hash shifted left 32 bits, ORed with the SIM serial hash, forms the low 64 bits.
     * Each value is concatenated to an empty string, so a null becomes the text null instead of
     * failing. The first success is cached in deviceUuid; any exception returns an empty string
     * and caches nothing, so the next call tries again.
     */
    public static String getDeviceUuid(Context context) {
        try {
            if (!TextUtils.isEmpty(deviceUuid)) {
                return deviceUuid;
            }
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            String s = deviceUuid.toString();
            HotwordsUtils.deviceUuid = s;
            return s;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Appends the device UUID as the uuid query value; the value is empty when getDeviceUuid
     * fails.
     */
    public static String getUuidUrl(Context context) {
        return "http://123.browser.example?uuid=" + getDeviceUuid(context);
    }

    public static String getChannelNumber(Context context) {
        String r = context.getString(R.string.hotwords_channel_number);
        return r;
    }

    public static Intent createActionIntent(String action) {
        return createFromSogouIntent().setAction(action);
    }

    /**
     * Base intent carrying a boolean extra set to true; createActionIntent and openMiniWebView
     * build on it.
     */
    public static Intent createFromSogouIntent() {
        Intent intent = new Intent();
        intent.putExtra("sogou.mobile.explorer.EXTRA_KEY_IS_FROM_SOGOU", true);
        return intent;
    }

    /**
     * Synchronized because it lazily creates and then changes the shared toast. The toast is built
     * once with the first caller's context and reused afterwards; duration and text are reset on
     * every call, and null or empty text is shown as an empty string. Any exception is printed and
     * swallowed.
     */
    public static synchronized void showToast(Context context, CharSequence text, boolean isLong) {
        try {
            if (null == toast) {
                toast = Toast.makeText(context, "", isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            }
            toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (TextUtils.isEmpty(text)) {
                text = "";
            }

            toast.setText(text);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The string is resolved before showToast runs, so an unknown id throws from getString outside
     * showToast's catch.
     */
    public static void showToastById(Context context, int stringId, boolean isLong) {
        CharSequence text = context.getResources().getString(stringId);
        showToast(context, text, isLong);
    }

    public static void showShortToast(Context context, CharSequence text) {
        showToast(context, text, false);
    }

    public static void showShortToastById(Context context, int stringId) {
        showToastById(context, stringId, false);
    }

    //<editor-fold desc="Time related">
    public static String formatDisplayTime(Context context, String timestamp) {
        // Renders now and the timestamp with the date-only pattern and compares them: a match
        // shows only the time, otherwise the full pattern is used. A timestamp from earlier today
        // gives just the time, one from yesterday gives date and time.
        if (formatTime(context, null, R.string.hotwords_time_formate_only_date).equals(
                formatTime(context, timestamp, R.string.hotwords_time_formate_only_date))) {
            return formatTime(context, timestamp, R.string.hotwords_time_formate_only_time);
        } else {
            return formatTime(context, timestamp, R.string.hotwords_time_formate_all);
        }
    }

    /**
     * A null or empty timestamp means now; any other value is parsed as seconds, so non-numeric
     * text throws NumberFormatException.
     */
    public static String formatTime(Context context, String timestamp, int formatId) {
        if (TextUtils.isEmpty(timestamp)) {
            return formatDate(context, new Date(currentTimeMillis()), formatId);
        } else {
            return formatDate(context, new Date(parseToLocalTime(timestamp)), formatId);
        }
    }

    /**
     * Builds a new SimpleDateFormat from the pattern in the given string resource on every call,
     * using the default locale.
     */
    public static String formatDate(Context context, Date date, int formatId) {
        Resources res = context.getResources();
        SimpleDateFormat dateFormat = new SimpleDateFormat(res.getString(formatId));
        String timeToDisplay = dateFormat.format(date);
        return timeToDisplay;
    }

    public static long currentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Shifts a UTC millisecond time by getTimeZoneOffset, called with the default zone's ID.
     */
    public static long toLocalTime(long utcTime) {
        TimeZone timezone = TimeZone.getDefault();
        return utcTime - getTimeZoneOffset(timezone.getID());
    }

    // The timestamp is given in seconds
    private static long parseToLocalTime(String timestamp) {
        // Seconds become milliseconds before the shift, e.g. 1500 becomes 1500000; non-numeric
        // input throws.
        return toLocalTime(Long.parseLong(timestamp) * 1000);
    }

    /**
     * Uses raw offsets only, so daylight-saving shifts are not included; the result is the default
     * zone's offset minus that of the zone named by fromID, in milliseconds.
     */
    private static int getTimeZoneOffset(String fromID) {
        TimeZone fromTimeZone = TimeZone.getDefault();
        TimeZone toTimeZone = TimeZone.getTimeZone(fromID);
        int offset = fromTimeZone.getRawOffset() - toTimeZone.getRawOffset();
        return offset;
    }
    //</editor-fold>

    public static void enterAnimation(Activity activity) {
        // Call right after startActivity, because overridePendingTransition only affects the
        // transition that was just requested.
        activity.overridePendingTransition(R.anim.hotwords_push_left_in, R.anim.hotwords_fade_out_left);
    }

    /**
     * finish comes first so the following overridePendingTransition applies to the closing
     * transition it just queued.
     */
    public static void finishWithAnimation(Activity activity) {
        activity.finish();
        exitAnimation(activity);
    }

    public static void exitAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.hotwords_fade_in_left, R.anim.hotwords_push_right_out);
    }

    /**
     * Normalizes the text with UrlUtils.buildUrl before parsing, the same step openMiniWebView
     * takes.
     */
    public static Uri parseUri(String url) {
        url = UrlUtils.buildUrl(url);
        return Uri.parse(url);
    }

    /**
     * Reads the clipboard with the old text-only manager before Honeycomb, or the first item of
     * the primary clip on later levels. The text is returned only when UrlUtils.isUrl accepts it;
     * plain text, an empty clipboard or an item without text all give an empty string.
     */
    public static String getClipboardText(Context context) {
        CharSequence charSequence = null;
        if (AppUtils2.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            charSequence = cmb.getText();
        } else {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cmb.getPrimaryClip();
            if (clipData != null) {
                ClipData.Item cmbItem = clipData.getItemAt(0);
                if (cmbItem != null) {
                    charSequence = cmbItem.getText();
                }
            }
        }
        String clip = "";
        if (!TextUtils.isEmpty(charSequence) && UrlUtils.isUrl(charSequence.toString())) {
            clip = charSequence.toString();
        }
        return clip;
    }

    /**
     * Uses the legacy text clipboard interface on every API level and reports whether any text is
     * present, URL or not.
     */
    public static boolean hasClipboardText(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return cmb.hasText();
    }


    /**
     * Measures with AT_MOST specs, so the view may take up to maxWidth by maxHeight; the returned
     * Rect sits at 0,0 and holds only the measured size.
     */
    public static Rect measureView(View view, int maxWidth, int maxHeight) {
        view.measure(
                View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        Rect rect = new Rect();
        rect.set(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return rect;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 1.5 gives 15.5,
     * cut to 15, while 3 dp gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * True only when the manufacturer is exactly OPPO and the model exactly N1T; both comparisons
     * are case-sensitive.
     */
    public static boolean isOppoN1T() {
        return TextUtils.equals(Build.MANUFACTURER, "OPPO") && TextUtils.equals(Build.MODEL, "N1T");
    }

    /**
     * True when the selection length equals the text length, e.g. 0 to 3 on abc. With no selection
     * both ends are -1, the difference is 0 and the result is false; null or empty text also gives
     * false.
     */
    public static boolean isWholeTextSelected(TextView textView) {
        if (textView != null && !TextUtils.isEmpty(textView.getText())) {
            int maxLen = textView.getText().length();
            int start = textView.getSelectionStart();
            int end = textView.getSelectionEnd();
            return end - start == maxLen;
        }
        return false;
    }

    /**
     * Does nothing for null text; otherwise replaces the clipboard content and shows a long toast
     * created here, not through the shared toast.
     */
    public static void copyToClipboard(Context context, CharSequence charSequence) {
        if (charSequence != null) {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(charSequence);
            Toast.makeText(context, context.getString(R.string.hotwords_copy_text_toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the text-selection action mode through non-public members chosen by API level: on API
     * 15 exactly it calls TextView.startSelectionActionMode, above 15 it reads the mEditor field
     * and calls Editor.startSelectionActionMode on it, below 15 it calls
     * TextView.startTextSelectionMode. Reflection failures are printed and swallowed, so where
     * these members are missing nothing happens.
     */
    public static void startTextSelection(TextView textView) {
        try {
            if (AppUtils2.getSdkVersion() == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                Method startSelectionActionMode = TextView.class.getDeclaredMethod("startSelectionActionMode");
                startSelectionActionMode.setAccessible(true);
                startSelectionActionMode.invoke(textView);
            } else if (AppUtils2.getSdkVersion() > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                Field fieldEditor = TextView.class.getDeclaredField("mEditor");
                fieldEditor.setAccessible(true);
                Method method = Class.forName("android.widget.Editor").getDeclaredMethod("startSelectionActionMode");
                method.setAccessible(true);
                method.invoke(fieldEditor.get(textView));
            } else {
                Method method = TextView.class.getDeclaredMethod("startTextSelectionMode");
                method.setAccessible(true);
                method.invoke(textView);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns any clipboard text as is, unlike getClipboardText, which keeps only URLs; null text
     * becomes an empty string.
     */
    public static String getClipboardString(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = cmb.getText();
        return text == null ? "" : text.toString();
    }


    /**
     * Appends the UTF-8 query fragment to the URL. Without a ? in the URL, the fragment's leading
     * & is turned into ?, so x becomes x?h=...&r=...; with one, the fragment is appended
     * unchanged. Null or empty input returns an empty string.
     */
    public static String appendUuidParams(Context context, String url) {
        String appendUrl = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                appendUrl = url + HotwordsUtils.getUrlParams(context);
            } else {
                appendUrl = url + HotwordsUtils.getUrlParams(context).replaceFirst("&", "?");
            }
        }
        return appendUrl;
    }

    /**
     * Hands a BackgroundTask for this context to the shared start-up executor.
     */
    public static void postBackgroundInit(Context context) {
        HotwordsStartupExecutor.getInstance().execute(new BackgroundTask(context));
    }


    /**
     * Queues the stats recorder and the warm-up step as two separate background jobs; nothing here
     * orders one before the other.
     */
    static void initSdk(Context context) {
        AppUtils2.executeInBackground(new StatsRunnable(context));
        AppUtils2.executeInBackground(new WarmupRunnable());
    }

    /**
     * Posts DelayedInitRunnable to the main looper 3000 ms later; it then runs initSdk and
     * startCookieSync in that order.
     */
    public static void scheduleDelayedInit(Context context) {
        HotwordsUtils.getMainHandler().postDelayed(new DelayedInitRunnable(context), 3000);
    }

    /**
     * Returns null for a null activity; otherwise fills a fresh DisplayMetrics from the default
     * display and also stores it in the static field.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        if (activity == null) {
            return null;
        }
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Pixel width only for an Activity; any other context, or null, gives 0.
     */
    public static int getScreenWidth(Context context) {
        return (context != null && context instanceof Activity) ? getDisplayMetrics((Activity)context).widthPixels : 0;
    }


    /**
     * Same steps as finishWithAnimation: finish, then the exit transition.
     */
    public static void finishActivity(Activity activity) {
        activity.finish();
        exitAnimation(activity);
    }


    /**
     * True on a low-end device unless it is a MIUI device reporting OS version 2.3.5: a low-end
     * MIUI 2.3.5 device gives false, a low-end non-MIUI device gives true, and any device that is
     * not low-end gives false.
     */
    public static boolean shouldUseMiuiWorkaround(Context context) {
        return !(isMiuiDevice(context) && TextUtils.equals(AppUtils2.getOsVersion(), "2.3.5")) && AppUtils2.isLowEndDevice();
    }

    /**
     * Synchronized lazy check cached in isMiui. A model starting with MI counts at once; otherwise
     * the device counts only if com.miui.cloudservice is installed with the lowest bit of its
     * application flags set, and a missing package gives false. The answer is never recomputed, so
     * the first caller's context decides it.
     */
    public synchronized static boolean isMiuiDevice(Context context) {
        if (isMiui != null) {
            return isMiui;
        } else {
            isMiui = false;
            if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.startsWith("MI")) {
                isMiui = true;
            } else {
                PackageManager pm = context.getPackageManager();
                try {
                    PackageInfo info = pm.getPackageInfo("com.miui.cloudservice", PackageManager.GET_META_DATA);
                    isMiui = (info.applicationInfo.flags & 1) != 0;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger2.debug("" + e);
                    isMiui = false;
                }
                return isMiui;
            }
            return isMiui;
        }
    }

    /**
     * Percent-encodes [ and ] and leaves every other character alone, e.g. a[1] becomes a%5b1%5d
     * with lowercase hex from Integer.toHexString. The first pass only looks for brackets, so a
     * URL without them is returned as the same string. A null URL throws.
     */
    public static String escapeBrackets(String url) {
        String escapedUrl = "";
        boolean isUrlWithBracket = false;
        char[] urlChars = url.toCharArray();
        for (char c : urlChars) {
            if (c == '[' || c == ']') {
                isUrlWithBracket = true;
                break;
            }
        }
        if (isUrlWithBracket) {
            StringBuilder sb = new StringBuilder("");
            for (char c : urlChars) {
                if (c == '[' || c == ']') {
                    sb.append('%');
                    sb.append(Integer.toHexString(c));
                } else {
                    sb.append(c);
                }
            }
            escapedUrl = sb.toString();
        } else {
            escapedUrl = url;
        }
        return escapedUrl;
    }


    /**
     * Creates the CookieSyncManager once, with the first context passed, then starts syncing;
     * later calls only start sync again.
     */
    @SuppressWarnings("deprecation")
    public static void startCookieSync(Context context) {
        if (cookieSyncManager == null) {
            cookieSyncManager = CookieSyncManager.createInstance(context);
        }
        startSync();
    }

    /**
     * No-op until startCookieSync has created the manager.
     */
    @SuppressWarnings("deprecation")
    public static void startSync() {
        if (cookieSyncManager != null)
            cookieSyncManager.startSync();
    }

    /**
     * Also a no-op before startCookieSync has run.
     */
    @SuppressWarnings("deprecation")
    public static void stopSync() {
        if (cookieSyncManager != null)
            cookieSyncManager.stopSync();
    }

    public static void enterAnimationIfNotNull(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.hotwords_push_left_in, R.anim.hotwords_fade_out_left);
        }
    }

    /**
     * Size of the decor view, which stays 0 until the window has been laid out.
     */
    public static int getDecorWidth(Activity activity) {
        return activity.getWindow().getDecorView().getWidth();
    }

    public static int getDecorHeight(Activity activity) {
        return activity.getWindow().getDecorView().getHeight();
    }

    /**
     * Finds the launcher activities of the given package, sorts them by display label and returns
     * the first as package#activity, e.g. com.x#com.x.Main. Null comes back when none match or on
     * any exception, such as a null package name.
     */
    public static String queryLauncherClassName(Context context, String pack) {
        try {
            PackageManager manager = context.getPackageManager();
            Intent iLaunch = new Intent(Intent.ACTION_MAIN, null);
            iLaunch.setPackage(pack);
            iLaunch.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> list = manager.queryIntentActivities(iLaunch, 0);
            Collections.sort(list, new ResolveInfo.DisplayNameComparator(manager));
            for (ResolveInfo info : list) {
                String name = info.activityInfo.name;
                String packName = info.activityInfo.packageName;
                Logger2.debug("queryClassName", packName + "----" + name);
                if (pack.equals(packName)) {
                    return packName + "#" + name;
                }
            }

        } catch (Exception e) {

        }
        return null;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Does nothing for a null context; otherwise starts HotwordsMiniWebViewActivity with a VIEW
     * intent carrying the extra from createFromSogouIntent and the URL normalized by
     * UrlUtils.buildUrl.
     */
    public static void openMiniWebView(Context context, String url) {
        if (context != null) {
            Intent intent = HotwordsUtils.createActionIntent(Intent.ACTION_VIEW);
            intent.setClass(context, HotwordsMiniWebViewActivity.class);
            url = UrlUtils.buildUrl(url);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    /**
     * Returns false for every context.
     */
    public static boolean shouldSkipCheck(Context context) {
        return false;
    }

    /**
     * Exact, case-sensitive match against four model names; isLegacyDeviceWithMi checks the same
     * list plus MI NOTE Pro.
     */
    public static boolean isLegacyDevice(Context context) {
        String device = Build.MODEL;
        return TextUtils.equals(device, "Nexus 5")
                || TextUtils.equals(device, "SM-G9208")
                || TextUtils.equals(device, "SM-A7000")
                || TextUtils.equals(device, "AOSP on Shamu");
    }

    public static boolean isLegacyDeviceWithMi(Context context) {
        String device = Build.MODEL;
        return TextUtils.equals(device, "Nexus 5")
                || TextUtils.equals(device, "SM-G9208")
                || TextUtils.equals(device, "SM-A7000")
                || TextUtils.equals(device, "AOSP on Shamu")
                || TextUtils.equals(device, "MI NOTE Pro");
    }


    public static String extractHost(String url) {
        String domain = "";
        if (TextUtils.isEmpty(url)) {
            return domain;
        }
        int index = url.indexOf("://");
        if (index != -1) {
            index += "://".length();
            url = url.substring(index);
        }
        domain = url;
        index = url.indexOf("/");
        if (index != -1) {
            domain = url.substring(0, index);
        }
        return domain;
    }


    //<editor-fold desc="File operations related">
    public static long readLongFromFile(Context context, String fileName) {
        // Returns 0 when the file is missing, empty or not a valid long; parse errors are
        // swallowed.
        synchronized (cacheLock) {
            long value = 0;
            try {
                String str = readFile(context, fileName);
                if (!TextUtils.isEmpty(str)) {
                    value = Long.valueOf(str);
                }
            } catch (Exception e) {
            }
            return value;
        }
    }

    /**
     * A value of 0 is not written, so earlier file content stays and readLongFromFile keeps
     * returning it.
     */
    public static void writeLongToFile(Context context, String fileName, long value) {
        synchronized (cacheLock) {
            if (value != 0) {
                writeFile(context, fileName, String.valueOf(value));
            }
        }
    }

    /**
     * Null when the file is missing or could not be read.
     */
    public static String readStringFromFile(Context context, String fileName) {
        synchronized (cacheLock) {
            String datas = null;
            try {
                datas = readFile(context, fileName);
            } catch (Exception e) {
            }
            return datas;
        }
    }

    /**
     * Null or empty values are skipped, leaving any earlier content in place.
     */
    public static void writeStringToFile(Context context, String fileName, String value) {
        synchronized (cacheLock) {
            if (!TextUtils.isEmpty(value)) {
                writeFile(context, fileName, value);
            }
        }
    }

    /**
     * Returns null unless the file exists in app-private storage. It sizes the buffer from
     * available(), calls read once and decodes the bytes as UTF-8. A failure is reported through
     * AppLastTimeHelper under the read tag and yields null; the stream is closed in every case.
     */
    private static String readFile(Context context, String fileName) {
        FileInputStream fis = null;
        String result = null;
        boolean isExist = fileExists(context, fileName);
        if (isExist) {
            Exception exception = null;
            try {
                fis = context.openFileInput(fileName);
                byte[] buffer = new byte[fis.available()];
                if (buffer != null) {
                    fis.read(buffer);
                    result = EncodingUtils.getString(buffer, "utf-8");
                }
            } catch (Exception e) {
                exception = e;
            } finally {
                if (exception != null) {
                    AppLastTimeHelper.logError(context, "PingBackAppIntervalReadException", exception.getMessage());
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * MODE_PRIVATE replaces earlier content; the string is written as bytes in the platform
     * default charset. A failure is reported under the save tag, and the stream is closed in every
     * case.
     */
    private static void writeFile(Context context, String fileName, String datas) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(datas.getBytes());
        } catch (Exception e) {
            if (e != null) {
                AppLastTimeHelper.logError(context, "PingBackAppIntervalSaveException", e.toString());
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * False for a null or empty name; otherwise checks the file in the app's private files
     * directory.
     */
    private static boolean fileExists(Context context, String fileName) {
        boolean isDataExist = false;
        if (!TextUtils.isEmpty(fileName)) {
            File file = context.getFileStreamPath(fileName);
            Logger2.info("saveDatas", "isDataExist = " + file.exists());
            if (file.exists()) {
                isDataExist = true;
            }
        }
        return isDataExist;
    }
    //</editor-fold>


    public static final boolean isKeyguardLocked(Context context) {
        // Reports KeyguardManager.inKeyguardRestrictedInputMode, true while the lock screen
        // restricts input.
        final KeyguardManager kgm = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return kgm.inKeyguardRestrictedInputMode();
    }

    /**
     * Compares AppUtils2's SDK level with API 23.
     */
    public static boolean isMarshmallowOrAbove() {
        return AppUtils2.getSdkVersion() >= Build.VERSION_CODES.M;
    }
}
