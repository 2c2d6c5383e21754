/*
 * Loads two triangle icons, up and down, from the config at construction, and serves them by index
 * until release() drops the array and marks the set as released.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class TriangleImageSet {

    private boolean released = false;

    private static String imageName = "TriangleImage";

    private Drawable[] triangleDrawables;

    public TriangleImageSet(IniConfig cfg, SkinConfig skinConfig) {
        triangleDrawables = new Drawable[] {
                DrawableLoader.loadDrawable(cfg, "IME_Function_Up_Triangle", "ICON"),
                DrawableLoader.loadDrawable(cfg, "IME_Function_Down_Triangle", "ICON"), };
    }

    public final Drawable getTriangleDrawable(int index) {
        // The assert only runs when assertions are enabled. Index 0 is the up triangle and 1 is
        // the down triangle; any other index throws ArrayIndexOutOfBoundsException.
        assert (index >= 0 && index < 2);

        return triangleDrawables[index];
    }

    public final boolean isReleased() {
        return released;
    }

    /**
     * After this call getTriangleDrawable throws NullPointerException, so callers should check
     * isReleased first.
     */
    public final void release() {
        triangleDrawables = null;
        released = true;
    }

}
