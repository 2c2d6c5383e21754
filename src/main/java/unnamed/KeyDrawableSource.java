package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The keyboard switch keys' pictures from the theme: for each key type a background, an icon and
 * a label (section Keyboard_Switch_Key_&lt;type&gt;), and the growing press picture.
 */
public class KeyDrawableSource {
    /** Key types 0 to 15; the mode view's reset key is 15. */
    private static final int KEY_COUNT = 16;

    private Drawable[] backgrounds = new Drawable[KEY_COUNT];
    private Drawable[] icons = new Drawable[KEY_COUNT];
    private String[] texts = new String[KEY_COUNT];
    private Drawable pressDrawable;

    public KeyDrawableSource(IniConfig config, SkinConfig skinConfig) {
        for (int i = 0; i < KEY_COUNT; i++) {
            String section = "Keyboard_Switch_Key_" + i;
            backgrounds[i] = DrawableLoader.loadDrawable(config, section, false);
            icons[i] = DrawableLoader.loadStateIcon(config, section, "ICONS");
            texts[i] = DrawableLoader.loadString(config, section, "LABEL", "");
        }
        pressDrawable = DrawableLoader.loadIcon(config, "IME_Function_Icon_Press", "ICON");
    }

    public Drawable getKeyBackground(int type) {
        return backgrounds[type];
    }

    public Drawable getKeyIcon(int type) {
        return icons[type];
    }

    public String getKeyText(int type) {
        return texts[type];
    }

    public Drawable getPressDrawable() {
        return pressDrawable;
    }
}
