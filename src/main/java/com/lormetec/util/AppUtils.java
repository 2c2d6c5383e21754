/*
 * Static helpers that read app and device facts: the package version name, OS release and model,
 * Android ID, screen and status bar sizes, and a 32-character device identifier. The identifier is
 * built from the IMEI and the Android ID, then kept in a static field that setDeviceIdentification
 * can fill in advance. Several lookups return null or 0 instead of throwing when the context is
 * unusable or the lookup fails.
 */
package com.lormetec.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class AppUtils {

    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        String versionName = null;

        // A null context, or an activity that is finishing, gives null before the package manager
        // is touched.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getPlateformVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getMobileName() {
        return android.os.Build.MODEL;
    }

    private static String getIMEI(Context context) {
        String imei = null;

        if (context != null) {

            // On API 23 and above without READ_PHONE_STATE, no IMEI is read. An activity context
            // also starts a permission request with request code 1, but this call still returns
            // null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if(context instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) context,new String[] {Manifest.permission.READ_PHONE_STATE},1);
                }
            } else {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            }
        }

        return imei;
    }

    public static String getAndroidId(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing()) ? Settings.Secure.getString(context.getContentResolver(), "android_id") : null;
    }

    /**
     * Once this is non-empty it is returned as is, so a permission granted later does not change
     * the identifier unless it is set again.
     */
    private static String deviceIdentification;

    public static void setDeviceIdentification(String didString) {
        deviceIdentification = didString;
    }

    /**
     * IMEI(15位) + AndroidId(17位)
     */
    public static String getdeviceIdentification(Context context) {

        if (TextUtils.isEmpty(deviceIdentification)) {
            String imei = getIMEI(context);
            String androidId = getAndroidId(context);
            // The 32 zeros are padding, so a missing or short part leaves '0' characters and the
            // length stays 32.
            StringBuilder builder = new StringBuilder("00000000000000000000000000000000");

            if (imei != null) {
                // Copies at most 15 IMEI characters into positions 0 to 14. For example, a
                // 10-character value fills 0 to 9 and leaves 10 to 14 as '0'.
                builder.replace(0, 15 > imei.length() ? imei.length() : 15, imei.substring(0, 15 > imei.length() ? imei.length() : 15));
            }

            if (androidId != null) {
                // Copies at most 17 Android ID characters from position 15. A 16-character ID
                // fills 15 to 30 and leaves the last character '0'.
                builder.replace(15, 15 + (17 > androidId.length() ? androidId.length() : 17), androidId.substring(0, 17 > androidId.length() ? androidId.length() : 17));
            }

            deviceIdentification = builder.toString();
        }

        return deviceIdentification;
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // Reads the resource id of the framework's status_bar_height dimension by reflection
            // and converts it to pixels. Any exception, including one from a null context, leaves
            // the result 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return statusBarHeight;
    }

    public static int getScreenHeight(Context context) {
        // Returns the default display's size in pixels as reported by WindowManager. A null
        // context throws here.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
}
