package com.evrovan.passportsdk.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Text watchers of the passport forms.
 */
public class ViewUtil {

    /**
     * Cuts the edited field to maxLength characters (0: no limit) and enables the buttons only
     * while every field of the form holds text.
     */
    public static TextWatcher getNewEditTextListener(final EditText editText, final EditText[] fields,
            final TextView[] buttons, final int maxLength) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (maxLength > 0 && s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                    editText.setSelection(maxLength);
                }
                boolean filled = true;
                for (EditText field : fields) {
                    filled &= field != null && !TextUtils.isEmpty(field.getText());
                }
                for (TextView button : buttons) {
                    button.setEnabled(filled);
                }
            }
        };
    }
}
