package com.sohu.inputmethod.sogou.zui;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for code that runs outside any
 * component, sets up the shared paths and screen values once the process starts, and reports
 * crashes through CrashReporter.
 */
public class SogouAppApplication extends Application {
    public static Context mAppContxet;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContxet = getApplicationContext();
        Environment.init(mAppContxet);
        Thread.setDefaultUncaughtExceptionHandler(new unnamed.CrashReporter(this));
    }
}
