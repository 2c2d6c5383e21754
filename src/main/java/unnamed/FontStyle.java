package unnamed;

import android.graphics.Typeface;

/**
 * A theme's text style for one kind of text: colour, size and typeface.
 */
public class FontStyle {
    public int color;
    public float size;
    public Typeface typeface;
}
