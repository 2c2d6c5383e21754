/*
 * One-shot pre-draw hook. Just before the text view is next drawn, it unregisters itself and asks
 * the panel to rewrap the item's text lines, once sizes are known.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class PreDrawPositioner implements ViewTreeObserver.OnPreDrawListener {
    final HeaderResultAdapter owner;
    final TextView textView;
    final PopupViewHolder holder;
    final SummaryItem item;

    PreDrawPositioner(HeaderResultAdapter owner, TextView textView, PopupViewHolder holder, SummaryItem item) {
        this.owner = owner;
        this.textView = textView;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onPreDraw() {
        textView.getViewTreeObserver().removeOnPreDrawListener(this);
        owner.panel.wrapTextLines(holder, item);
        // Returning false cancels this drawing pass, so the frame is drawn again with the
        // rewrapped text.
        return false;
    }
}
