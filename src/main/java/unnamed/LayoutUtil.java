package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * Sizes and places the panels that open over the keyboard (the keyboard switch panel, the edit
 * panel): the reduced width of the full-screen (landscape) keyboard, limits to the screen and to
 * a panel's design size, and the panel's left edge under its pointer.
 */
public class LayoutUtil {

    /** Whether the keyboard runs full screen, where it takes 70% of the screen width. */
    public static boolean isFullScreenMode(SogouIME service) {
        return service != null && service.isFullscreenMode();
    }

    public static boolean usesReducedWidth(SogouIME service) {
        return isFullScreenMode(service);
    }

    /** A width kept within the screen. */
    public static int adjustWidth(Context context, int width) {
        return Math.min(width, context.getResources().getDisplayMetrics().widthPixels);
    }

    /** A width kept within the screen and within the design width at the screen's density. */
    public static int adjustWidth(Context context, int width, int designWidth) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(adjustWidth(context, width), (int) (designWidth * dm.density));
    }

    public static int adjustHeight(Context context, int height) {
        return Math.min(height, context.getResources().getDisplayMetrics().heightPixels);
    }

    public static int adjustHeight(Context context, int height, int designHeight) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(adjustHeight(context, height), (int) (designHeight * dm.density));
    }

    /** The height of a keyboard drawn at the given width: the screen's proportion, 3 : 4. */
    public static int computeHeight(int width) {
        return width * 3 / 4;
    }

    public static int heightForWidth(int width) {
        return computeHeight(width);
    }

    /**
     * The left and top of a panel viewWidth wide whose pointer (pointerWidth wide) sits over x:
     * centred on x, moved in so that it stays inside parentWidth; the top is the panel's own margin
     * above its padded background.
     */
    public static int[] computePosition(int viewWidth, int parentWidth, int pointerWidth, int x,
            Rect padding, Rect margin) {
        int left = x + pointerWidth / 2 - viewWidth / 2;
        if (left + viewWidth > parentWidth) {
            left = parentWidth - viewWidth;
        }
        if (left < 0) {
            left = 0;
        }
        int top = (margin != null ? margin.top : 0) - (padding != null ? padding.top : 0);
        return new int[] {left, top};
    }

    public static int[] computePanelPosition(int viewWidth, int parentWidth, int pointerWidth, int x,
            Rect padding, Rect margin) {
        return computePosition(viewWidth, parentWidth, pointerWidth, x, padding, margin);
    }
}
