package com.sohu.inputmethod.gesture;

/**
 * A drawn gesture (its strokes, path and bounds come from the platform's gesture) with the key
 * action the user bound to it: the action's place in the settings list and its key code.
 */
public class Gesture extends android.gesture.Gesture {
    private int actionIndex;
    private int actionCode;

    public int getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(int index) {
        actionIndex = index;
    }

    public void setActionCode(int code) {
        actionCode = code;
    }
}
