/*
 * Starts picture scanning in one of two ways, then closes the activity at once. When the settings
 * flag is on, it loads a scan-picture transfer class by name through reflection, makes an
 * instance, casts it to ScanPicActivityTransferInterface and passes it the application context and
 * this activity's intent. If that class is missing, or the flag is off, it runs a
 * ScanPicFallbackTask instead. The static helpers let outside code reach the private fallback
 * start and the log method.
 */
package com.sohu.inputmethod.proxy;

import android.app.Activity;
import android.os.Bundle;

import com.sohu.inputmethod.settings.SettingManager;

import unnamed.ScanPicFallbackTask;

public class ScanPicActivityProxy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SettingManager settingManager = SettingManager.getInstance(getApplicationContext());

        boolean isNewVerScanPic = settingManager.isScanPicEnabled();

        if (isNewVerScanPic) {
            try {
                startCaptureActivity();
            } catch (ClassNotFoundException e) {
                // A missing transfer class takes the same path as a disabled flag.
                new ScanPicFallbackTask(this, null).execute();
            }

        } else {
            new ScanPicFallbackTask(this, null).execute();
        }

        // Runs right after either path has been started, whether or not that start succeeded, so
        // this activity never stays on screen.
        finish();
    }

    public static void callStartCapture(ScanPicActivityProxy scanPicActivity) {
        scanPicActivity.startCaptureActivityFallback();
    }

    public static void logMessage(ScanPicActivityProxy scanPicActivity, String s) {
        scanPicActivity.logDebug(s);
    }

    /**
     * Has an empty body, so messages passed here produce no output.
     */
    private void logDebug(String s) {
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * A ClassNotFoundException is thrown on to onCreate so that it can pick the fallback task. Any
     * other failure while creating the instance or calling it is only printed.
     */
    private void startCaptureActivity() throws ClassNotFoundException {

        Class<?> clazz = Class
                .forName("com.sohu.inputmethod.dimensionalbarcode.scanpic.ScanPicActivityTransfer");

        try {
            logDebug("====startCaptureActivity=========clazz != null=" + (clazz != null));
            if (clazz != null) {
                ((ScanPicActivityTransferInterface) clazz.newInstance())
                        .startScanPicActivity(getApplicationContext(), getIntent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same reflective start, but a missing class is only printed. clazz then stays null
     * and the second block does nothing.
     */
    private void startCaptureActivityFallback() {
        Class<?> clazz = null;
        try {
            clazz = Class
                    .forName("com.sohu.inputmethod.dimensionalbarcode.scanpic.ScanPicActivityTransfer");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }

        try {
            logDebug("====startCaptureActivity=========clazz != null=" + (clazz != null));
            if (clazz != null) {
                ((ScanPicActivityTransferInterface) clazz.newInstance())
                        .startScanPicActivity(getApplicationContext(), getIntent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
