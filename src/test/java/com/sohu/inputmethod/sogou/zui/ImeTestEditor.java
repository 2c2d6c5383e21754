package com.sohu.inputmethod.sogou.zui;

import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;

/** An editor of the given app that keeps the private commands the input method sends it. */
class ImeTestEditor extends EditText {
    String lastCommand;
    Bundle lastCommandData;

    ImeTestEditor() {
        super(RuntimeEnvironment.getApplication());
    }

    @Override
    public boolean onPrivateIMECommand(String action, Bundle data) {
        lastCommand = action;
        lastCommandData = data;
        return true;
    }

    /** Starts input on this editor as the system does for the app of the given package. */
    void startInput(SogouIME ime, String packageName) throws Exception {
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.packageName = packageName;
        InputConnection ic = onCreateInputConnection(info);
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);
    }
}
