/*
 * Defers filling a holder's info lines until just before its text view is drawn, when its width is
 * known. It then removes itself so it runs only once per bind.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ProgramListAdapter adapter;

    final TextView view;

    final ExtraItemHolder holder;

    final ResultCard item;

    PreDrawListener(ProgramListAdapter adapter, TextView textView, ExtraItemHolder holder, ResultCard item) {
        this.adapter = adapter;
        view = textView;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        adapter.owner.bindItem(holder, item);
        // Returning false cancels this draw, so the next pass draws the text that bindItem just
        // set.
        return false;
    }

}
