package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;

/**
 * The text look of one themed part of the keyboard: its font, size and the colours of its text in
 * the normal, selected and pressed state. Views that change it work on a clone.
 */
public class ThemeColors implements Cloneable {
    /** The style number the theme gives this look. */
    public int id;
    public int textSize;
    public Typeface typeface = Typeface.DEFAULT;
    /** The normal text colour; color and textColor hold the same value. */
    public int normalColor;
    public int color;
    public int textColor;
    public int selectedColor;
    public int pressedColor;

    /** Sets the normal text colour under all its names. */
    void setNormalColor(int value) {
        normalColor = value;
        color = value;
        textColor = value;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The colour chosen for the picture theme, as "#RRGGBB", for its text. */
    public static String getThemeColor() {
        String hex = "39424D";
        Context context = SogouAppApplication.mAppContxet;
        if (context != null) {
            hex = PreferenceManager.getDefaultSharedPreferences(context).getString(
                    context.getString(R.string.preferences_color_theme_color_key), hex);
        }
        return "#" + hex;
    }

    public static String getTextColor() {
        return getThemeColor();
    }
}
