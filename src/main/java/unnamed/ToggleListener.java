/*
 * Callback interface reporting three separate boolean flag changes.
 */
package unnamed;

public interface ToggleListener {
    public void onFlagOne(boolean b);

    public void onFlagTwo(boolean b);

    public void onFlagThree(boolean b);
}
