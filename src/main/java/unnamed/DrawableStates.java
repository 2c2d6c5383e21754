package unnamed;

/**
 * Single-state arrays in the form that state lists take.
 */
public class DrawableStates {
	public final static int[] statePressed = { android.R.attr.state_pressed };
	public final static int[] stateEnabled = { android.R.attr.state_enabled };
}
