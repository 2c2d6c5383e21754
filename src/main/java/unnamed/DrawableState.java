package unnamed;

/**
 * Drawable state sets for candidate and keyboard items, under the names the views use. The arrays
 * are shared and must not be written.
 */
public class DrawableState {
    public static final int[] NORMAL = {android.R.attr.state_enabled};
    public static final int[] PRESSED = {android.R.attr.state_pressed};
    public static final int[] SELECTED = {android.R.attr.state_selected};
    public static final int[] HIGHLIGHTED = {android.R.attr.state_focused};
    public static final int[] PRESSED_SELECTED = {android.R.attr.state_pressed, android.R.attr.state_selected};
    public static final int[] EMPTY = new int[0];
    public static final int[] EMPTY_STATE = EMPTY;
    public static final int[] STATE_NORMAL = NORMAL;
    public static final int[] STATE_PRESSED = PRESSED;
    public static final int[] STATE_TOUCHED = HIGHLIGHTED;
    public static final int[] TOP_EDGE = {android.R.attr.state_first};
    public static final int[] BOTTOM_EDGE = {android.R.attr.state_last};
}
