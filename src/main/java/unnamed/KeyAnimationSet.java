package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A key's press animations: those of its background layer and those of its foreground layer. */
public class KeyAnimationSet {
    public final List<KeyAnimation> bgAnim = new ArrayList<>();
    public final List<KeyAnimation> fgAnim = new ArrayList<>();
    public boolean animStarted;

    /** Puts every layer back before its first frame. */
    public void reset() {
        for (KeyAnimation a : bgAnim) {
            a.shown = null;
        }
        for (KeyAnimation a : fgAnim) {
            a.shown = null;
        }
    }
}
