package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;

import java.io.File;
import java.util.List;

/**
 * Helpers of the expression panels: theme fitting of their drawables, screen rects of their views
 * for drag hit tests, and the keys and folders of installed expression packages.
 */
public class ImageUtils extends DrawableUtils {

    public static Drawable wrap(Drawable drawable, boolean pressed, boolean icon) {
        return prepareDrawable(drawable);
    }

    public static Drawable wrapDrawable(Drawable drawable, boolean pressed, boolean icon) {
        return prepareDrawable(drawable);
    }

    public static Drawable applyStateDrawable(Drawable drawable, boolean pressed, boolean icon) {
        return prepareDrawable(drawable);
    }

    public static Drawable applyThemeDrawable(Drawable drawable, boolean pressed, boolean icon) {
        return prepareDrawable(drawable);
    }

    /** The view's bounds in raw screen coordinates, as touch events report them. */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** A package's key, which is also its folder name: "name_id" (callers split it at the last "_"). */
    public static String getPackageKey(String name, int id) {
        if (name == null) {
            return null;
        }
        return name + "_" + id;
    }

    public static String buildPackageKey(String name, int id) {
        return getPackageKey(name, id);
    }

    /** Whether the QQ account with this openID has a folder of expression packages. */
    public static boolean hasQQPackageDir(Context context, String openID) {
        return new File(Environment.EXPRESSION_QQ_PACKAGE_PATH + openID).isDirectory();
    }

    /** Drops the QQ expression packages kept for the account being signed out. */
    public static void clearCache(Context context) {
        FileOperator.deleteDirectory(Environment.EXPRESSION_QQ_PACKAGE_PATH);
    }

    /** Deletes the image, GIF and cached icon files of the given expressions. */
    public static void deleteExpressionItems(Context context, List<ExpressionItem2> items) {
        if (items == null) {
            return;
        }
        for (ExpressionItem2 item : items) {
            for (String path : new String[] {item.localPath, item.gifLocalPath, item.localCachePath}) {
                if (path != null) {
                    FileOperator.deleteFile(path);
                }
            }
        }
    }
}
