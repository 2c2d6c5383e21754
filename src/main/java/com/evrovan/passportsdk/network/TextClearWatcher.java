/*
 * Watches the edit text of a PassportTextViewWithClean and toggles its clean button after every
 * change; the before-change and on-change callbacks do nothing.
 */
package com.evrovan.passportsdk.network;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evrovan.passportsdk.view.PassportTextViewWithClean;

/**
 * Shows the clean button only while there is text.
 */
public final class TextClearWatcher implements TextWatcher {

    private PassportTextViewWithClean view;

    public TextClearWatcher(PassportTextViewWithClean view) {
        this.view = view;
    }


    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after every edit, including a setText("") from a clear click, so clearing also
        // hides the button.
        if (s.length() > 0) {
            PassportTextViewWithClean.getCleanButton(view).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the field does
            // not shift as text appears or disappears.
            PassportTextViewWithClean.getCleanButton(view).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {

    }

}
