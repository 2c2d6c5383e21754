package unnamed;

import android.graphics.Bitmap;

/**
 * One search-suggestion entry kept by the engine for the candidate bar, with its icon.
 */
public class FlxInfo {
    public Bitmap icon;

    /** Frees the icon. */
    public void recycle() {
        if (icon != null) {
            icon.recycle();
            icon = null;
        }
    }
}
