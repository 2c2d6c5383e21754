package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * The input method's current input state: the engine's IME type and keyboard, and the type the
 * keyboard falls back to after a temporary switch (digits, symbols).
 */
public class InputState {
    /** The IME type the engine runs (IMEInterface.IME_TYPE_*). */
    public int imeType = IMEInterface.IME_TYPE_NONE;
    /** The same type as seen by the keyboard and candidate code. */
    public int inputType = IMEInterface.IME_TYPE_NONE;
    public int inputMode = IMEInterface.IME_TYPE_NONE;
    public int layoutMode = IMEInterface.IME_TYPE_NONE;
    /** The type once more, as the toolbar and the settings entrance read it (handwriting or not). */
    public int keyboardType = IMEInterface.IME_TYPE_NONE;
    /** The keyboard (IMEInterface.IME_KEYBOARD_*) the type runs on. */
    public int keyboard = IMEInterface.IME_KEYBOARD_QWERTY;
    public int fallbackType = IMEInterface.IME_TYPE_NONE;

    /** Switches every view of the state to one IME type and keyboard. */
    public void set(int type, int keyboard) {
        if (imeType != type) {
            fallbackType = imeType;
        }
        imeType = inputType = inputMode = layoutMode = keyboardType = type;
        this.keyboard = keyboard;
    }

    /** The keyboard in IMEInterface's mode form (keyboard << 16), as isPhoneKeyboard takes it. */
    public int getKeyboardType() {
        return keyboard << 16;
    }

    /** Puts the running input method back on this state's type and keyboard. */
    public static void refreshState(InputState state) {
        SogouIME ime = SogouIME.instance;
        if (ime != null && isInitialized(state)) {
            ime.switchInputMode(state.imeType, state.keyboard);
        }
    }

    /** True once a type has been set. */
    public static boolean isInitialized(InputState state) {
        return state.imeType != IMEInterface.IME_TYPE_NONE;
    }

    /** Digits and editing are special: they bypass the candidate engine. */
    public static boolean isSpecialType(InputState state) {
        return state.imeType < IMEInterface.IME_TYPE_RAW;
    }

    /** Raw typing with no engine words. */
    public static boolean isPlainInput(InputState state) {
        return state.imeType == IMEInterface.IME_TYPE_RAW;
    }

    /** Types the candidate bar's features work in: engine types other than voice. */
    public static boolean isSupported(InputState state) {
        return state.imeType >= IMEInterface.IME_TYPE_RAW && state.imeType != IMEInterface.IME_TYPE_VOICE
                && state.imeType != IMEInterface.IME_TYPE_NONE;
    }
}
