package com.evrovan.passportsdk.util;

import android.content.Context;

/**
 * Looks resources up by name at run time, so the SDK's screens use whatever the hosting app
 * defines under the "passport_" names. 0 means no such resource.
 */
public class ResourceUtil {

    public static int getDiyId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getDiyId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getDiyId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getDiyId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getDiyId(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getDiyId(context, name, "anim");
    }

    public static int getColorId(Context context, String name) {
        return getDiyId(context, name, "color");
    }
}
