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

    final TglAddTextActivity this$0;

    OpenKeyboardRunnable(TglAddTextActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void run() {
        if (this$0.myOnGlobalLayoutListener == null) {
            this$0.myOnGlobalLayoutListener = new KeyboardLayoutListener(this);
            this$0.mRLAll.getViewTreeObserver().addOnGlobalLayoutListener(this$0.myOnGlobalLayoutListener);
        }
        if (this$0.popupWindow != null && this$0.popupWindow.getContentView() instanceof EditPopwin) {
            EditText edit = ((EditPopwin) this$0.popupWindow.getContentView()).getEdit();
            edit.requestFocus();
            InputMethodManager imm = (InputMethodManager) this$0.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        }
    }
}
