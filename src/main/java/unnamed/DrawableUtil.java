package unnamed;

import android.graphics.drawable.Drawable;

/** The candidate views' name for {@link DrawableUtils}, with the few fits only they call. */
public class DrawableUtil extends DrawableUtils {

    public static Drawable adjustDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable adjustIconDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    public static Drawable adjustPressedDrawable(Drawable drawable, boolean pressed, boolean icon) {
        return prepareDrawable(drawable);
    }

    public static Drawable resolveDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }
}
