/*
 * Attached as a click listener, it sets the view's edit text to an empty string. A TextWatcher on
 * that field, such as TextClearWatcher, then sees the cleared text.
 */
package com.evrovan.passportsdk.network;

import android.view.View;

import com.evrovan.passportsdk.view.PassportTextViewWithClean;

/**
 * Note 清除edittext内容的方法
 * <p/>
 */
public final class TextClearClickListener implements View.OnClickListener {

    private PassportTextViewWithClean view;

    public TextClearClickListener(PassportTextViewWithClean view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        PassportTextViewWithClean.getEditText(view).setText("");
    }
}
