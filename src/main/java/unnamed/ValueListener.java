/*
 * Callback that receives a single integer value when it changes.
 */
package unnamed;

public abstract interface ValueListener {
	public abstract void onValueChanged(int value);
}
