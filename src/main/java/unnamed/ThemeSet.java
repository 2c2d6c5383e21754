package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The theme's button pictures as the candidate views ask for them: a button's icon and its
 * background, by key (ThemeKeys).
 */
public class ThemeSet {
    private final ButtonImageCache images;

    public ThemeSet(ButtonImageCache images) {
        this.images = images;
    }

    public Drawable getDrawable(Integer key) {
        return images.getIcon(key);
    }

    public Drawable get(Integer key) {
        return images.getIcon(key);
    }

    public Drawable getBackground(Integer key) {
        return images.getDrawable(key);
    }
}
