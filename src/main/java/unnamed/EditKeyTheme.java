package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The edit panel's button pictures from the theme: for each button type (arrows, select, copy,
 * paste, cut, delete, ...) a background, a picture and a label, section Edit_Key_&lt;type&gt;.
 */
public class EditKeyTheme {
    /** Button types 0 to 20, the highest the edit panel draws. */
    private static final int TYPE_COUNT = 21;

    private final Drawable[] backgrounds = new Drawable[TYPE_COUNT];
    private final Drawable[] images = new Drawable[TYPE_COUNT];
    private final String[] labels = new String[TYPE_COUNT];

    public EditKeyTheme(IniConfig config, SkinConfig skinConfig) {
        for (int i = 0; i < TYPE_COUNT; i++) {
            String section = "Edit_Key_" + i;
            backgrounds[i] = DrawableLoader.loadDrawable(config, section, false);
            images[i] = DrawableLoader.loadStateIcon(config, section, "ICONS");
            labels[i] = DrawableLoader.loadString(config, section, "LABEL", "");
        }
    }

    public Drawable getBackground(int type) {
        return backgrounds[type];
    }

    public Drawable getImage(int type) {
        return images[type];
    }

    public String loadLabel(int type) {
        return labels[type];
    }
}
