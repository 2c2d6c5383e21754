package unnamed;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;

/**
 * One key of the soft keyboard as SogouKeyboardView keeps it: the framework key with its press
 * animations, its repeat statistics tag and the state its drawing and animations use.
 */
public class Candidate extends Keyboard.Key {
    /** Statistics tag counted when holding the key repeats it; 0 for keys that don't repeat. */
    public int repeatTag;
    public KeyAnimationSet animation;
    public boolean animating;
    public boolean active = true;
    public boolean drawing;
    public Drawable background;
    public int left;
    public int top;

    public Candidate(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
        super(res, parent, x, y, parser);
        left = this.x;
        top = this.y;
        // The view's KeyboardViewHandler repeats the key, not the framework view.
        if (repeatable) {
            repeatTag = codes[0];
            repeatable = false;
        }
    }

    public int getCode(int i) {
        return i < codes.length ? codes[i] : 0;
    }

    public Drawable getDrawable() {
        return icon;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
