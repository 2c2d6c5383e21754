package com.lormetec.util;

import android.content.Context;

/** Looks up the app's resource ids by type and name, as the expression screens name them. */
public class TGLResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int id(String name, Context context) {
        return getIdByName(context, "id", name);
    }

    public static int layout(String name, Context context) {
        return getIdByName(context, "layout", name);
    }

    public static int string(String name, Context context) {
        return getIdByName(context, "string", name);
    }

    public static int drawable(String name, Context context) {
        return getIdByName(context, "drawable", name);
    }

    /** The index a styleable attribute has in its array in the generated R, or 0. */
    public static int styleable(String name, Context context) {
        try {
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }
}
