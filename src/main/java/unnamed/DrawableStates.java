/*
 * State-set arrays for building state-list drawables and colors.
 */
package unnamed;

public class DrawableStates {
	public final static int[] statePressed = { android.R.attr.state_pressed };
	public final static int[] stateEnabled = { android.R.attr.state_enabled };
	/**
	 * These aliases are the same array instances as stateEnabled and statePressed, not copies.
	 */
	public final static int[] STATE_NORMAL = stateEnabled;
	public final static int[] STATE_PRESSED = statePressed;
	public final static int[] STATE_CHECKED = { android.R.attr.state_checked };
	public final static int[] STATE_SELECTED = { android.R.attr.state_selected };
	/**
	 * A negated attribute matches when that state is absent, so this set applies while the view is
	 * disabled.
	 */
	public final static int[] STATE_DISABLED = { -android.R.attr.state_enabled };
	public final static int[] NORMAL = stateEnabled;
	public final static int[] PRESSED = statePressed;
}
