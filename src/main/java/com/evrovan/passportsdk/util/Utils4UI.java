package com.evrovan.passportsdk.util;

import android.content.Context;

/**
 * Unit conversion for views built in code.
 */
public class Utils4UI {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
