/*
 * Wraps an EditText built in code and a clear button laid over its right end in a FrameLayout,
 * copying inputType and hint from the layout attributes onto the inner field. A click listener and
 * a watcher from the network package are given this view and reach the two children through the
 * static getters. Callers attach their own watchers through addTextChangedListener, which forwards
 * them to the inner field.
 */
package com.evrovan.passportsdk.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrovan.passportsdk.network.TextClearClickListener;
import com.evrovan.passportsdk.network.TextClearWatcher;

/**
 * A text field with a clear button at its right end, shown only while the field holds text. Hint
 * and inputType given in the layout go to the field.
 */
public class PassportTextViewWithClean extends FrameLayout {

    /**
     * Attributes are looked up only in the standard android namespace, so android:inputType and
     * android:hint are the ones that count.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final EditText editText;
    private final ImageView cleanButton;

    public PassportTextViewWithClean(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        if (attrs != null) {
            // Without an inputType attribute the field falls back to plain text.
            editText.setInputType(attrs.getAttributeIntValue(ANDROID_NS, "inputType", InputType.TYPE_CLASS_TEXT));
            // Only a resource reference counts: a literal hint string yields the default 0 and is
            // ignored.
            int hint = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            if (hint != 0) {
                editText.setHint(hint);
            }
        }
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cleanButton = new ImageView(context);
        cleanButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden at first because the field starts empty.
        cleanButton.setVisibility(View.INVISIBLE);
        cleanButton.setOnClickListener(new TextClearClickListener(this));
        addView(cleanButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        // Added after the button exists, since the watcher is handed this view.
        editText.addTextChangedListener(new TextClearWatcher(this));
    }

    public EditText getEditText() {
        return editText;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public String getEditString() {
        return editText.getText().toString();
    }

    public void setEditString(String text) {
        editText.setText(text);
    }

    public static EditText getEditText(PassportTextViewWithClean view) {
        return view.editText;
    }

    public static ImageView getCleanButton(PassportTextViewWithClean view) {
        return view.cleanButton;
    }
}
