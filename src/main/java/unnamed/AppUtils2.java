/*
 * Static Android helpers for an SDK. They cover screen and device queries, network state, package
 * lookups, bitmap cropping, decoding and JPEG compression, reading streams, files and URLs, moving
 * touch events between views, detaching views, zipping files, parsing colors and MD5 hashing. Many
 * methods catch their own exceptions and return a fallback such as false, null, "" or 0 instead of
 * throwing. The only shared state is the static executor, which executeInBackground feeds with
 * SafeRunnable-wrapped tasks. readBytesFromUrl and readFileToString both go through
 * readStreamToBytes, getViewJpegBytes builds on getViewBitmap, and several helpers pick a code
 * path by comparing getSdkVersion against an API level.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppUtils2 {
    /**
     * Shared by every executeInBackground call. The core size is 0 and the LinkedBlockingQueue is
     * unbounded, so ThreadPoolExecutor starts a worker only when none exists and never grows
     * toward the maximum of 5. Queued tasks therefore run one after another on a single thread,
     * which exits after 60 idle seconds.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(0, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());

    /**
     * Width and height both come from the resources' display metrics, so they describe the current
     * configuration and change places when the screen rotates.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Other helpers compare this API level against fixed numbers to choose between code paths.
     */
    public static synchronized int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * A null context gives false without any lookup. An exception from getActiveNetworkInfo is
     * printed and treated the same as having no active network.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        if (context != null) {
            NetworkInfo activeNetInfo = null;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (activeNetInfo != null) {
                result = activeNetInfo.isConnected();
            }
        }

        return result;
    }

    /**
     * The null check happens here, so NetworkUtils is only ever called with a non-null context.
     */
    public static boolean isWifiConnected(Context context) {
        return context != null && NetworkUtils.isWifiConnected(context);
    }

    /**
     * Unlike isNetworkConnected, this asks for the mobile network entry directly rather than the
     * active network. A null context or a missing mobile entry gives false, but a failing lookup
     * is not caught.
     */
    public static boolean isMobileConnected(Context context) {
        boolean result = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo conInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (conInfo != null) {
                result = conInfo.isConnected();
            }
        }

        return result;
    }

    /** The active network's type constant; -1 without a context, -100 without a network. */
    public static int getNetworkType(Context context) {
        return context == null ? -1 : NetworkUtils.getNetworkType(context);
    }

    /**
     * "NoNet" is returned for a null context, a failed lookup, or an active network that reports
     * itself unavailable. Otherwise the result is NetworkInfo's own type name.
     */
    public static String getNetworkTypeName(Context context) {
        String name = "NoNet";
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = null;
            try {
                info = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ((info != null) && (info.isAvailable())) {
                name = info.getTypeName();
            }
        }

        return name;
    }

    public static String getSdkName() {
        return "hot_sdk_2.8.0";
    }

    /**
     * The context is ignored and 1 comes back on every call.
     */
    public static int getFixedCode(Context context) {
        return 1;
    }

    /**
     * A missing package makes getApplicationInfo throw, and the empty catch turns that, or any
     * other failure, into false. A null context or an empty name returns false without querying
     * PackageManager.
     */
    public static boolean isPackageInstalled(Context context, String ppackage) {
        boolean result = false;
        try {
            if ((context != null) && (!TextUtils.isEmpty(ppackage))) {
                context.getPackageManager().getApplicationInfo(ppackage, 8192);
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Compares the package of the top activity in the first running task with this app's package.
     * Any failure, such as an empty task list or a null topActivity, is swallowed and reported as
     * not foreground.
     */
    public static boolean isAppForeground(Context context) {
        boolean result = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo task = activityManager.getRunningTasks(1).get(0);
            String pkgName = task.topActivity.getPackageName();
            result = context.getPackageName().equals(pkgName);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns at the first installed package, so the order of the list only affects logging and
     * the lookup count. A null list gives false; when the list is non-null the context must be
     * non-null. Only NameNotFoundException is caught per entry, so any other failure ends the call
     * with an exception.
     */
    public static boolean isAnyPackageInstalled(Context context, ArrayList<String> packageNames) {
        boolean result = false;
        if (packageNames != null) {
            DownloadLog.debug("CommonLib", "avoid apps length: " + packageNames.size());
            PackageManager pm = context.getPackageManager();
            for (String pkgName : packageNames) {
                try {
                    pm.getPackageInfo(pkgName, 0);
                    result = true;
                    DownloadLog.debug("CommonLib", pkgName + " installed!");
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                    DownloadLog.debug("CommonLib", pkgName + " not found");
                }
            }
        }
        DownloadLog.debug("CommonLib", "there is app installed : " + result);
        return result;
    }

    /**
     * Unlike isPackageInstalled, this has no null or empty guard and catches only
     * NameNotFoundException, so a null context throws to the caller.
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            DownloadLog.debug("CommonLib", packageName + " not found");
        }

        DownloadLog.debug("CommonLib", "is apk installed : " + result);
        return result;
    }

    /**
     * Calls the static get(String) of android.os.SystemProperties through reflection; the receiver
     * passed to invoke is ignored for a static method. Any reflection or access failure leaves the
     * result as "".
     */
    public static String getSerialNumber() {
        String s = "";
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", new Class[]{String.class});
            s = (String) get.invoke(c, new Object[]{"ro.serialno"});
        } catch (Exception e) {
        }

        return s;
    }

    /**
     * Has no guards, so a null context or a failure inside getDeviceId reaches the caller as an
     * exception.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * Scales the bitmap so it covers width×height, then keeps the centered region. Take a 400×200
     * source and a 100×100 target: widthRatio is 4 and heightRatio is 2, so the first branch takes
     * srcWidth 100×2=200 and srcHeight 200, starts at x=(400−200)/2=100, and scales by 0.5 to give
     * 100×100. A 200×400 source follows the mirrored branch, with y=100.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null)
            return null;
        Bitmap result = null;
        int orgWidth = bitmap.getWidth();
        int orgHeight = bitmap.getHeight();

        float widthRatio = (float) orgWidth / width;
        float heightRatio = (float) orgHeight / height;

        int srcWidth;
        int srcHeight;

        int x = 0;
        int y = 0;

        float scale;
        Matrix m = new Matrix();
        if (widthRatio >= heightRatio) {
            //inner fit , and move to center
            srcWidth = (int) (width * heightRatio);
            srcHeight = orgHeight;
            // move to center
            x = (orgWidth - srcWidth) / 2;
            scale = (float) (1.0 / heightRatio);
        } else {
            //inner fit , and move to center
            srcHeight = (int) (height * widthRatio);
            srcWidth = orgWidth;
            // move to center
            y = (orgHeight - srcHeight) / 2;
            scale = (float) (1.0 / widthRatio);
        }

        m.postScale(scale, scale);

        try {
            // createBitmap applies the matrix while copying the cropped region. An
            // OutOfMemoryError during the copy yields null instead of propagating.
            result = Bitmap.createBitmap(bitmap, x, y, srcWidth, srcHeight, m, true);
        } catch (OutOfMemoryError e) {
            result = null;
        }

        return result;
    }

    /**
     * Null or empty input gives null without decoding. BitmapFactory itself also returns null for
     * bytes it cannot decode.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        Bitmap result = null;
        if ((data != null) && (data.length != 0)) {
            try {
                result = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Makes a single GET with 30-second connect and read timeouts. Any status other than 200
     * returns null. Exceptions are logged and also give null. The finally block closes the body
     * stream; on the early non-200 return it runs too, but the stream is still null then.
     */
    public static byte[] readBytesFromUrl(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        byte[] data = null;
        try {
            URL mURL = new URL(url);
            conn = (HttpURLConnection) mURL.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode != 200)
                return null;

            is = conn.getInputStream();

            data = readStreamToBytes(is);
        } catch (Exception e) {
            DownloadLog.info("CheckoutUrlManager", "readByteByUrl ExceptionException : " + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return data;
    }

    /**
     * The bytes are decoded with the platform default charset. If readStreamToBytes returns null,
     * the String constructor throws, and that exception is caught, so the result stays null. A
     * null file gives null without opening anything.
     */
    public static String readFileToString(File file) {
        String result = null;
        FileInputStream fis = null;
        try {
            if (file != null) {
                fis = new FileInputStream(file);
                result = new String(readStreamToBytes(fis));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Copies the stream in 2048-byte chunks until read returns -1. Any exception discards the
     * bytes read so far and returns null, and a null stream ends up the same way. Only the output
     * buffer is closed here; closing the input stream is left to the caller, as readFileToString
     * and readBytesFromUrl do.
     */
    public static byte[] readStreamToBytes(InputStream is) {
        byte[] resultData = null;
        ByteArrayOutputStream resultStream = null;
        try {
            resultStream = new ByteArrayOutputStream();
            byte[] bytesReadFromSteam = new byte[2048];
            int length;

            while ((length = is.read(bytesReadFromSteam)) != -1) {
                resultStream.write(bytesReadFromSteam, 0, length);
            }

            resultStream.flush();
            resultData = resultStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (resultStream != null)
                try {
                    resultStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return resultData;
    }

    public static boolean isLandscape(Context context) {
        boolean result = false;
        // Reads the live resource configuration, so the result follows the orientation at the
        // moment of the call.
        Configuration orientation = context.getResources().getConfiguration();
        result = orientation.orientation == 2;
        return result;
    }

    /**
     * Moves the event from webView's coordinates into adView's by way of screen coordinates. With
     * webView at screen (0,300), a touch at (50,20) is at screen (50,320); with adView at (0,200)
     * it becomes (50,120). A touch left of or above adView gives null. Otherwise the result is a
     * fresh MotionEvent from obtain, owned by the caller, and the original event is not changed.
     */
    public static MotionEvent convertTouchEvent(View webView, MotionEvent event, View adView) {
        int[] webViewLocation = new int[2];
        webView.getLocationOnScreen(webViewLocation);
        float newX = webViewLocation[0] + event.getX();
        float newY = webViewLocation[1] + event.getY();

        int[] adLocation = new int[2];
        adView.getLocationOnScreen(adLocation);
        newX -= adLocation[0];
        newY -= adLocation[1];
        MotionEvent convertedEvent = null;

        if ((newX < 0.0F) || (newY < 0.0F))
            return null;

        convertedEvent = MotionEvent.obtain(event);
        convertedEvent.setLocation(newX, newY);

        return convertedEvent;
    }

    public static void expandTouchAreaEvenly(View view, int extend) {
        // Extends the touch area by the same amount on all four sides.
        expandTouchArea(view, extend, extend, extend, extend);
    }

    /**
     * The parameters arrive in top, left, bottom, right order, but TouchAreaExpander receives
     * left, top, bottom, right, so keep that order when changing either side. A null view or a
     * null parent does nothing. The work is posted to the parent's message queue, so it runs later
     * on the UI thread rather than during this call.
     */
    public static void expandTouchArea(View v, int topExtend, int leftExtend, int bottomExtend, int rightExtend) {

        if (v == null) {
            return;
        }

        View parentView = (View) v.getParent();
        if (parentView == null) {
            return;
        }

        parentView.post(new TouchAreaExpander(v, leftExtend, topExtend, bottomExtend, rightExtend, parentView));
    }

    /**
     * A null runnable is ignored. Exceptions from execute, such as a rejection, are printed
     * instead of thrown.
     */
    public static void executeInBackground(Runnable runnable) {
        if (runnable != null)
            try {
                executor.execute(new SafeRunnable(runnable));
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Each non-null file becomes one entry named only by its base name. The source file is deleted
     * right after its entry is closed. Two files with the same name make ZipOutputStream throw a
     * duplicate-entry error; the catch ends the loop, files already zipped are gone, and the rest
     * stay in place. The archive is closed in every case.
     */
    public static void zipFiles(File[] files, File targetFile) {
        if ((targetFile == null) || (files == null))
            return;
        byte[] bufDst = new byte[1024];
        ZipOutputStream zipOut = null;
        try {
            FileOutputStream fosDst = new FileOutputStream(targetFile);
            zipOut = new ZipOutputStream(fosDst);
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file == null) {
                    continue;
                }
                FileInputStream fis = new FileInputStream(file);
                zipOut.putNextEntry(new ZipEntry(file.getName()));
                int length;
                while ((length = fis.read(bufDst)) != -1) {
                    zipOut.write(bufDst, 0, length);
                }
                fis.close();
                zipOut.closeEntry();
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the generated R$styleable class under the context's package name and returns the int[]
     * field whose name matches. A missing class, no matching field, or a reflection error gives
     * null.
     */
    public static final int[] getStyleableArray(Context context, String name) {
        int[] styleable = null;
        try {
            Class styleableClass = Class.forName(context.getPackageName() + ".R$styleable");
            for (Field field : styleableClass.getFields()) {
                if (field.getName().equals(name)) {
                    styleable = (int[]) field.get(null);
                    return styleable;
                }
            }

            return styleable;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return styleable;
    }

    /**
     * Runs only when the parent is a ViewGroup. After a normal removeView it also calls
     * detachViewQuietly on the same parent. Exceptions are printed.
     */
    public static void removeViewFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            try {
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeView(view);
                detachViewQuietly(parentGroup, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls ViewGroup's non-public detachViewFromParent(View) through reflection with access
     * forced on. Any failure, including the method not being found, is silently ignored.
     */
    public static void detachViewQuietly(ViewGroup parentGroup, View view) {
        if (view == null || parentGroup == null) {
            return;
        }
        try {
            Method m = ViewGroup.class.getDeclaredMethod("detachViewFromParent", new Class[]{View.class});
            m.setAccessible(true);
            m.invoke(parentGroup, view);
        } catch (Exception e) {
        }
    }

    /**
     * Accepts only "#RRGGBB" or "#AARRGGBB"; any other length, a missing '#', or non-hex digits
     * give 0. A null string throws. Long.parseLong is used because eight hex digits can exceed
     * int's range: "#80FF0000" parses to 0x80FF0000L and the int cast keeps those bits. "#FF0000"
     * gets the opaque alpha added and becomes 0xFFFF0000.
     */
    public static int parseColor(String colorString) {
        int color = 0;
        int colorLength = colorString.length();
        if ((colorLength == 7) || (colorLength == 9)) {
            if (colorString.charAt(0) != '#') {
                return color;
            }
            String c = colorString.substring(1);
            Pattern pattern = Pattern.compile("(^[\\da-fA-F]{6}$)|(^[\\da-fA-F]{8}$)");
            Matcher matcher = pattern.matcher(c);
            if (matcher.find()) {
                long nColor = Long.parseLong(c, 16);
                if (c.length() == 6) {
                    // no alpha given: make the color opaque
                    nColor |= 0xFF000000L;
                }
                color = (int) nColor;
            }
        }
        return color;
    }

    /**
     * Clears the pressed state before the capture, so the snapshot shows the unpressed look. The
     * drawing cache is copied before caching is turned off and the cache bitmap recycled. When the
     * cache is null, for example for a view that has not been laid out, the copy throws and the
     * empty catch returns null.
     */
    private static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = null;
        try {
            view.setPressed(false);
            view.setDrawingCacheEnabled(true);
            Bitmap WidgetScreenshot = view.getDrawingCache();
            bitmap = Bitmap.createBitmap(WidgetScreenshot, 0, 0, WidgetScreenshot.getWidth(), WidgetScreenshot.getHeight());
            view.setDrawingCacheEnabled(false);
            WidgetScreenshot.recycle();
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Encodes the view snapshot as JPEG at quality 50. A null view returns null at once. A null
     * snapshot makes compress throw, which is caught and leaves the result null.
     */
    public static byte[] getViewJpegBytes(View view) {
        byte[] byteArray = null;
        if (view == null) {
            return byteArray;
        }

        ByteArrayOutputStream quality = null;
        try {
            Bitmap viewBitmap = getViewBitmap(view);
            quality = new ByteArrayOutputStream();
            viewBitmap.compress(Bitmap.CompressFormat.JPEG, 50, quality);
            byteArray = quality.toByteArray();
        } catch (Exception e) {
            if (quality != null) {
                try {
                    quality.close();
                } catch (Exception closeException) {
                }
            }
        } finally {
            if (quality != null) {
                try {
                    quality.close();
                } catch (Exception e) {
                }
            }
        }

        return byteArray;
    }

    /**
     * The loop condition uses integer division, so it stops once the size is under 301×1024 =
     * 308,224 bytes; for example, 307,000 bytes gives 299 and stops. Any exception, including a
     * null bitmap, returns null.
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap) {
        byte[] byteArray = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            // The loop repeats until the JPEG is at most 300 KB. Quality goes 100 (the first pass
            // in the loop repeats the initial compress), then 90, 80 and so on down to 0, and then
            // the quality-0 bytes are kept.
            while (baos.toByteArray().length / 1024 > 300) {
                if (options < 0) {
                    break;  //a negative quality would throw, so keep the quality-0 bytes
                }
                baos.reset();// 重置baos即清空baos
                // 这里压缩options%，把压缩后的数据存放到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            byteArray = baos.toByteArray();
        } catch (Exception e) {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception closeException) {
                }
            }
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                }
            }
        }

        return byteArray;
    }

    /**
     * Returns "" when SettingsUtils says cell info cannot be read. The network operator string is
     * the 3-digit MCC followed by the MNC, so substring(3) takes the MNC. Its value picks whether
     * the cell location is read as CDMA network id or GSM LAC. An empty operator, a location of
     * the other type, or a null location throws inside the try and leaves "".
     */
    public static String getCellLac(Context mContext) {
        String result = "";

        if (!SettingsUtils.canReadCellInfo(mContext)) {
            DownloadLog.debug("lac", "lac: " + result);
            return result;
        }
        try {
            TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            int mnc = Integer.parseInt(telManager.getNetworkOperator().substring(3));
            DownloadLog.debug("lac", "mnc: " + mnc);
            if (mnc == 2) {
                result = String.valueOf(((CdmaCellLocation) telManager.getCellLocation()).getNetworkId());
            } else {
                result = String.valueOf(((GsmCellLocation) telManager.getCellLocation()).getLac());
            }
        } catch (Exception e) {
        }

        DownloadLog.debug("lac", "lac: " + result);
        return result;
    }

    /**
     * Any failure, such as no WifiManager or no connection info, leaves the result as "". The
     * value is logged before it is returned.
     */
    public static String getWifiSsid(Context mContext) {
        String result = "";
        try {
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            result = wifiInfo.getSSID();
        } catch (Exception e) {
        }
        DownloadLog.debug("wifi ssid", "ssid: " + result);
        return result;
    }

    public static boolean isLegacySdk() {
        return getSdkVersion() < 11;
    }

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Toggles the soft keyboard first and then asks the input manager to show it implicitly for
     * the view. The context must give a non-null InputMethodManager, since there is no null check
     * here.
     */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = getInputMethodManager(context);
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns what hideSoftInputFromWindow reports, and false only when no InputMethodManager is
     * available. The view must be non-null for its window token.
     */
    public static boolean hideSoftInput(Context context, View view) {
        boolean result = false;
        InputMethodManager imm = getInputMethodManager(context);
        if (imm != null) {
            result = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        return result;
    }

    /**
     * Maps densityDpi into three levels: 160 or less gives 3, 161 to 240 gives 4, above 240 gives
     * 5. For example, 320 dpi gives 5. A null context falls back to the middle level, 4.
     */
    public static int getDensityLevel(Context context) {
        if (context != null) {
            int dpi = context.getResources().getDisplayMetrics().densityDpi;
            if (dpi <= 160)
                return 3;
            if (dpi > 240) {
                return 5;
            }
            return 4;
        }
        return 4;
    }

    /**
     * Does nothing for a null view or an API level below 9.
     */
    public static void setOverScrollModeCompat(View view, int mode) {
        if (view != null && getSdkVersion() >= 9) {
            view.setOverScrollMode(mode);
        }
    }

    /**
     * A malformed URL is printed and gives null, so callers must handle a null host.
     */
    public static String getUrlHost(String externalUrl) {
        String host = null;
        try {
            host = new URL(externalUrl).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * True only when CPU info was read and shows fewer than 2 cores and a maxFrequency below
     * 2000000, compared in whatever unit the sysfs file holds. A null CpuInfo gives false.
     */
    public static boolean isLowEndDevice() {
        final CpuInfo info = getCpuInfo();
        if (info != null && info.coreCount < 2 && info.maxFrequency < 2000000) {
            return true;
        }
        return false;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The core count is the number of entries under the cpu directory that CpuDirFilter accepts.
     * The maximum frequency comes only from files[0], and File.listFiles guarantees no order. If
     * the directory is missing or nothing matches, the result is null. A read or parse failure is
     * printed and leaves maxFrequency as CpuInfo sets it by default.
     */
    public static CpuInfo getCpuInfo() {
        File dir = new File("/sys/devices/system/cpu/");
        if (!dir.exists()) {
            return null;
        }
        CpuInfo info = new CpuInfo();
        File[] files = dir.listFiles(new CpuDirFilter());
        if ((files != null) && (files.length != 0)) {
            info.coreCount = files.length;
            File f1 = new File(files[0].getPath() + File.separator + "cpufreq/cpuinfo_max_freq");
            try {
                String result = UrlHelper.readFile(f1, 0, null);
                StringBuilder sb = new StringBuilder(result);
                info.maxFrequency = Integer.parseInt(sb.toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }
        return null;
    }

    /**
     * Deletes depth-first, so each directory's children are removed before the directory itself. A
     * missing path does nothing. An exception is printed and stops the walk, which can leave a
     * partly deleted tree.
     */
    public static void deleteRecursively(String p) {
        try {
            File file = new File(p);
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    int count = file.listFiles().length;
                    for (int i = 0; i < count; i++) {
                        if (children[i].isDirectory()) {
                            deleteRecursively(children[i].getAbsolutePath());
                        }
                        children[i].delete();
                    }
                    file.delete();
                } else {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the text after the last dot, lowercases it and looks it up in MimeTypeMap, so
     * "Report.PDF" is looked up as "pdf". No dot, an empty name or an unknown extension gives
     * null.
     */
    public static String getMimeType(String fileName) {
        String mimetype = null;
        if (!TextUtils.isEmpty(fileName)) {
            int position = fileName.lastIndexOf(".");
            if (position != -1) {
                String suffix = fileName.substring(position + 1).toLowerCase();
                MimeTypeMap webmap = MimeTypeMap.getSingleton();
                mimetype = webmap.getMimeTypeFromExtension(suffix);
                DownloadLog.info("downloadFileNameTrace", "filename= " + fileName + "; mimetype= " + mimetype);
            }
        }
        return mimetype;
    }

    /**
     * Calls setLayerType through reflection, so the same code runs on API levels where that method
     * is absent. There NoSuchMethodException is printed and nothing happens.
     */
    public static void setLayerTypeCompat(View view, int layerType, Paint paint) {

        try {
            Method method = view.getClass().getMethod("setLayerType", new Class[]{int.class, Paint.class});
            method.invoke(view, new Object[]{layerType, paint});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders the drawable at its intrinsic size, using RGB_565 for opaque drawables and ARGB_8888
     * otherwise. A drawable with no intrinsic size reports -1, which makes createBitmap throw.
     * setBounds also changes the bounds of the drawable passed in.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);

        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * An empty permission or a null context is reported as denied. Below API level M, permissions
     * are granted at install time, so GRANTED is returned without a check.
     */
    public static int checkPermission(Context ctx, String permission) {
        if (TextUtils.isEmpty(permission) || ctx == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        if (AppUtils2.getSdkVersion() < Build.VERSION_CODES.M) {
            return PackageManager.PERMISSION_GRANTED;
        } else {
            return ctx.checkSelfPermission(permission);
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and renders the digest through
     * BigInteger in base 16. A null or empty input returns null, as does a missing MD5 algorithm.
     */
    public static String md5(String s) {
        String hexString = null;

        if (!TextUtils.isEmpty(s)) {
            MessageDigest MD5 = null;
            try {
                MD5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                return null;
            }

            hexString = new BigInteger(MD5.digest(s.getBytes())).toString(16);
        }

        return hexString;
    }
}
