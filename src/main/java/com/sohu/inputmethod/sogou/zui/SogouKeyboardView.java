package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

/**
 * The soft keyboard of the input method: draws the current keyboard's keys and reports each
 * pressed key's code to the service.
 */
public class SogouKeyboardView extends KeyboardView {

    public SogouKeyboardView(Context context) {
        super(context, null);
        setPreviewEnabled(false);
    }

    /** Shows the keyboard described by the given xml resource. */
    public void loadKeyboard(int xmlId) {
        setKeyboard(new Keyboard(getContext(), xmlId));
    }
}
