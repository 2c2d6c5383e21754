package com.sohu.inputmethod.sogou.zui;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for code that runs outside any
 * component and sets up the shared paths and screen values once the process starts.
 */
public class SogouAppApplication extends Application {
    public static Context mAppContxet;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContxet = getApplicationContext();
        Environment.init(mAppContxet);
    }
}
