/*
 * Shared constant arrays of Android view-state attributes, used as state sets for drawables. They
 * cover pressed, checkable, checked, selected, focused and enabled states and several combinations
 * of them, plus an empty set.
 */
package unnamed;

public class StateSets {
  public static final int[] pressedCheckableCheckedState = { android.R.attr.state_pressed,
      android.R.attr.state_checkable, android.R.attr.state_checked };
  public static final int[] checkableCheckedState = { android.R.attr.state_checkable,
      android.R.attr.state_checked };
  public static final int[] checkableState = { android.R.attr.state_checkable };
  public static final int[] pressedCheckableState = { android.R.attr.state_pressed,
      android.R.attr.state_checkable };
  public static final int[] selectedState = { android.R.attr.state_selected };
  public static final int[] selectedPressedState = { android.R.attr.state_selected,
      android.R.attr.state_pressed };
  public static final int[] pressedState = { android.R.attr.state_pressed };
  public static final int[] focusedState = { android.R.attr.state_focused };
  public static final int[] enabledState = { android.R.attr.state_enabled };
  /**
   * In a StateListDrawable an entry with no states matches any state, so it is normally added last
   * as the default.
   */
  public static final int[] emptyState = new int[0];
}
