package com.sohu.util;

import android.os.Build;

/** Reads system properties of the device. */
public class SystemPropertiesReflect {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
