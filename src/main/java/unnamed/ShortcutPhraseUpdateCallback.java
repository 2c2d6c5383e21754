/*
 * Callback pair: a two-flag state change and a plain update notice.
 */
package unnamed;

public interface ShortcutPhraseUpdateCallback {
	void onStateChanged(boolean firstFlag, boolean secondFlag);

	void onUpdate();
}
