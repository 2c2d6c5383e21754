/*
 * Maps a resource name to its id in the app's own package through Resources.getIdentifier. Each
 * public method differs only in the resource type it asks for.
 */
package unnamed;

import android.content.Context;

/** Looks up the app's resources by name (0 when there is none). */
public class ResourceUtil2 {

    public static int getDrawableId(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getLayoutId(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return id(context, name, "id");
    }

    private static int id(Context context, String name, String type) {
        // getIdentifier gives 0 when nothing of that name and type exists, so callers must check
        // for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
