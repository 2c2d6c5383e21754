/*
 * Runs ResultListPanel.bindItem for one row just before it is next drawn, when its text views have
 * been laid out. It unregisters itself first so it fires once, and it returns false to cancel that
 * draw so the row is drawn again with its new text.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 在绘制前设定多行数据.
 */
class ItemPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final ItemAdapter adapter;
    final TextView textView;
    final ItemViewHolder holder;
    final ResultCard item;

    ItemPreDrawListener(ItemAdapter adapter, TextView textView, ItemViewHolder holder, ResultCard item)
    {
        this.adapter = adapter;
        this.textView = textView;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onPreDraw()
    {
        textView.getViewTreeObserver().removeOnPreDrawListener(this);
        adapter.panel.bindItem(holder, item);

        return false;
    }
}
