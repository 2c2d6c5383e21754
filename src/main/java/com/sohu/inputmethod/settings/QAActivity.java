/*
 * Preference row that, when clicked, copies the bundled help/QuestionAnswer.html asset into the
 * app's files directory and opens that copy through a view intent for its file URL.
 */
package com.sohu.inputmethod.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.sohu.inputmethod.sogou.zui.Environment;

public class QAActivity extends Preference {

    public QAActivity(Context c, AttributeSet attr) {
        super(c, attr);
    }

    @Override
    protected void onClick() {
        super.onClick();
        Context cxt = getContext();
        Environment.copyAssetToFiles(cxt, "help/QuestionAnswer.html", "QuestionAnswer.html", 1,
                false);
        try {
            // Any exception, such as no app to handle the intent, is swallowed, so a failed open
            // does nothing visible.
            cxt.startActivity(Environment.createViewIntent("file:///data/data/com.sohu.inputmethod.sogou.zui/files/QuestionAnswer.html"));
        } catch (Exception error) {
        }
    }

}
