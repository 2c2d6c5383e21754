/*
 * Every public method ends in one of two paths: colours go through adjustColor and drawables
 * through prepareDrawable. Both ask isNight on each call, so the night-mode setting is read anew
 * every time and nothing is cached here; a change of the setting shows on the next call. Outside
 * night mode, and before the application context exists, all values come back exactly as passed
 * in. The extra arguments some methods take, such as pressed and icon, never change the result.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;

/**
 * Fits the keyboard's theme colours and drawables to its night mode: while it is on they are
 * dimmed under one dark shade, otherwise they are used as the theme gives them. The many names are
 * the ones the views call for their colours, icons and backgrounds.
 */
public class DrawableUtils {
    /** The dimming laid over colours and drawables in night mode. */
    private static final int NIGHT_SHADE = Color.argb(0x66, 0, 0, 0);

    /**
     * Short-circuits on a null application context so SettingManager.getInstance is never asked
     * with null; until the context is set, night mode counts as off.
     */
    static boolean isNight() {
        return SogouAppApplication.mAppContxet != null
                && SettingManager.getInstance(SogouAppApplication.mAppContxet).isNightMode();
    }

    /** The colour, or in night mode the colour darkened by the shade, keeping its alpha. */
    public static int adjustColor(int color) {
        if (!isNight()) {
            return color;
        }
        // The fraction of each channel kept is 1 minus the shade's alpha over 255, 0x66 being 102,
        // so about 0.6: a red of 200 comes out near 120.
        float keep = 1f - Color.alpha(NIGHT_SHADE) / 255f;
        // Alpha is copied unchanged so a see-through colour stays as see-through; the channels
        // only shrink, so they stay within 0 to 255, and the int cast drops any fraction.
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    /** The drawable, or in night mode a mutated copy with the shade over it; null stays null. */
    public static Drawable prepareDrawable(Drawable drawable) {
        // Null is returned as is in either mode, and the null test comes first so no setting is
        // read for it.
        if (drawable == null || !isNight()) {
            return drawable;
        }
        // mutate gives the drawable state of its own, so the filter set next does not reach other
        // drawables loaded from the same resource and sharing that state.
        Drawable shaded = drawable.mutate();
        // SRC_ATOP paints the shade only where the drawable already has pixels, so its transparent
        // parts and outline stay as they were.
        shaded.setColorFilter(new PorterDuffColorFilter(NIGHT_SHADE, PorterDuff.Mode.SRC_ATOP));
        return shaded;
    }

    /**
     * pressed and icon are not read; the result is prepareDrawable's alone, as in pressedDrawable.
     */
    public static Drawable mutateDrawable(Drawable drawable, boolean pressed, boolean icon) {
        return prepareDrawable(drawable);
    }

    public static Drawable pressedDrawable(Drawable drawable, boolean pressed, boolean icon) {
        return prepareDrawable(drawable);
    }

    /**
     * This and each colour method down to withAlpha return adjustColor's result unchanged.
     */
    public static int convertColor(int color) {
        return adjustColor(color);
    }

    public static int filterColor(int color) {
        return adjustColor(color);
    }

    public static int filterTextColor(int color) {
        return adjustColor(color);
    }

    public static int getBackgroundColor(int color) {
        return adjustColor(color);
    }

    public static int getColor(int color) {
        return adjustColor(color);
    }

    public static int getOverlayColor(int color) {
        return adjustColor(color);
    }

    public static int getThemeColor(int color) {
        return adjustColor(color);
    }

    /**
     * Keeps the input's alpha like the others; it does not make the colour opaque.
     */
    public static int opaqueColor(int color) {
        return adjustColor(color);
    }

    public static int processColor(int color) {
        return adjustColor(color);
    }

    public static int resolveColor(int color) {
        return adjustColor(color);
    }

    public static int shadeColor(int color) {
        return adjustColor(color);
    }

    public static int tintColor(int color) {
        return adjustColor(color);
    }

    /**
     * Takes no alpha value; the colour's own alpha is kept.
     */
    public static int withAlpha(int color) {
        return adjustColor(color);
    }

    /**
     * This and each drawable method after it return prepareDrawable's result, nulls included.
     */
    public static Drawable convertBackground(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable convertBarDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable convertDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    /**
     * Outside night mode the same object comes back, not a copy.
     */
    public static Drawable copyDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable createDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable filterAvatar(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable filterDefault(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable filterDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable filterThemed(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable getStateDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable normalDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable prepare(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable prepareBackground(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable prepareButtonDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable prepareIcon(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable processBackground(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable processDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable processIcon(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable processPhoneThemeBackground(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable processShadow(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable processTileDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable tint(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable tintDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable tintOverlay(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable wrap(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable wrapBackground(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable wrapColorDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable wrapDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable wrapPhoneThemeBackground(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable wrapShadow(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable wrapSkinBackground(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable wrapThemeBackground(Drawable drawable) {
        return prepareDrawable(drawable);
    }
}
