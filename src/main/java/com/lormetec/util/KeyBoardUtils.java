/*
 * Both overloads end in one hideSoftInputFromWindow call; the view overload only looks up the
 * view's window token first.
 */
package com.lormetec.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard of a text view or window. */
public class KeyBoardUtils {

    public static void closeKeybord(View view, Context context) {
        closeKeybord(view.getWindowToken(), context);
    }

    public static void closeKeybord(IBinder token, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view not attached to a window gives a null token, and then nothing is hidden.
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
}
