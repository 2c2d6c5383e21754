package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

/**
 * Keeps one value per input method type (the keyboard chosen for each) in its store, and tells
 * whether an input state takes candidate previews as picks.
 */
public class InputTypeHelper {
    /** Saves the per-type values (in shared mode) and hears of each change. */
    public interface Callback {
        void saveValues(int[] normalValues, int[] sharedValues);

        void notifyChange(boolean shared, int value, int imeType);
    }

    final ImeStateStore store = new ImeStateStore(this);
    final Callback callback;
    int currentValue;

    public InputTypeHelper(Callback callback) {
        this.callback = callback;
    }

    /** Handwriting takes a candidate preview as a pick and has no keyboard case of its own. */
    public static boolean isActive(InputState state) {
        return state != null && IMEInterface.isHandwritingIME(state.imeType);
    }
}
