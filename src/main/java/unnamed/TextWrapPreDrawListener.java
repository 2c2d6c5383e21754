/*
 * One-shot pre-draw hook that runs ResultListPanel2.wrapTextLines for a row once its line views
 * are laid out and have widths.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class TextWrapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ResultListAdapter2 adapter;
    final TextView textView;
    final ResultItemHolder holder;
    final SummaryItem item;

    TextWrapPreDrawListener(ResultListAdapter2 adapter2, TextView textView, ResultItemHolder holder, SummaryItem item) {
        this.adapter = adapter2;
        this.textView = textView;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes it run once per registration; returning false cancels this
        // drawing pass.
        this.textView.getViewTreeObserver().removeOnPreDrawListener(this);
        this.adapter.panel.wrapTextLines(this.holder, this.item);
        return false;
    }
}
