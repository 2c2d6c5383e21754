package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ComposingText;

/**
 * The text line of the composing editor window: the committed part followed by the text still
 * being composed.
 */
public class ComposingEditorMainView extends TextView {

    public ComposingEditorMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateText(ComposingText text) {
        if (text == null) {
            reset();
        } else {
            setText(new StringBuilder().append(text.getCommittedText()).append(text.getComposingText()));
        }
    }

    public void reset() {
        setText("");
    }
}
