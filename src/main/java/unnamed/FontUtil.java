package unnamed;

import android.content.Context;

/**
 * The candidate font size the user picked in the settings popup, measured against the theme's
 * base size, and the scales views multiply their text sizes and spacing by.
 */
public class FontUtil {
    /** The picked font size; 0 until the user picks one. */
    public static int selectedFont;
    /** The base size the picked size is measured against; 0 until a size is worked out. */
    public static int scaleDivisor;

    /** The font size for a base size at the given step; the base becomes the divisor. */
    public static int scaleFont(int base, int scale) {
        scaleDivisor = base;
        return base * scale;
    }

    public static boolean isFontScaled() {
        return selectedFont > 0 && scaleDivisor > 0 && selectedFont != scaleDivisor;
    }

    /** The picked size over the base size; 1 while nothing was picked. */
    public static float getFontScale(Context context) {
        return isFontScaled() ? (float) selectedFont / scaleDivisor : 1f;
    }

    /** The keyboard's resize scale, which heights follow. */
    public static float getBaseScale() {
        return PaddingConfig.getScale();
    }

    /** The resize scale with the picked font scale on top, which text offsets follow. */
    public static float getScale(Context context) {
        return getBaseScale() * getFontScale(context);
    }
}
