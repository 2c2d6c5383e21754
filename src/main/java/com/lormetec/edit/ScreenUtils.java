package com.lormetec.edit;

import android.content.Context;

/** The screen's density, read once the text editor opens. */
public class ScreenUtils {

    public static float SCREEN_DENSITY = 1f;

    public static void initScreenInfo(Context context) {
        SCREEN_DENSITY = context.getResources().getDisplayMetrics().density;
    }
}
