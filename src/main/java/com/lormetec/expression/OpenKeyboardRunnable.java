package com.lormetec.expression;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lormetec.edit.EditPopwin;

/**
 * Opens the keyboard on the text panel's field and, once, starts watching the editor's layout:
 * the watcher shows the panel above the keyboard and closes it when the keyboard goes.
 */
class OpenKeyboardRunnable implements Runnable {

    final TglAddTextActivity activity;

    OpenKeyboardRunnable(TglAddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.myOnGlobalLayoutListener == null) {
            activity.myOnGlobalLayoutListener = new KeyboardLayoutListener(this);
            activity.mRLAll.getViewTreeObserver().addOnGlobalLayoutListener(activity.myOnGlobalLayoutListener);
        }
        if (activity.popupWindow != null && activity.popupWindow.getContentView() instanceof EditPopwin) {
            EditText edit = ((EditPopwin) activity.popupWindow.getContentView()).getEdit();
            edit.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        }
    }
}
