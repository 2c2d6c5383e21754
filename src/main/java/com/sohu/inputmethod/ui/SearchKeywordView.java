/*
 * Builds one padded TextView per keyword, in list order, and makes itself the click handler of
 * each; onClick reads back the tapped view's text and passes it to the listener.
 */
package com.sohu.inputmethod.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.KeywordClickListener;

/** A column of search keywords; tapping one hands it to the listener. */
public class SearchKeywordView extends LinearLayout implements View.OnClickListener {
    private final KeywordClickListener listener;

    public SearchKeywordView(Context context, List<String> keywords, KeywordClickListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        // 12 dp converted to pixels, e.g. 24 px at density 2, used on all four sides.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (String word : keywords) {
            TextView item = new TextView(context);
            item.setText(word);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(this);
            addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        listener.onKeywordClick(((TextView) v).getText().toString());
    }
}
