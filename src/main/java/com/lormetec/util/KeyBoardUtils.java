package com.lormetec.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Hides the soft keyboard of a text box or window. */
public class KeyBoardUtils {

    public static void closeKeybord(EditText editText, Context context) {
        closeKeybord(editText.getWindowToken(), context);
    }

    public static void closeKeybord(IBinder token, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
}
