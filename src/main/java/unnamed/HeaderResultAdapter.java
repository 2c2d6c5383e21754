/*
 * Adapter that turns the items of a HeaderResultPanel into popup rows. getView inflates a row
 * once, caches its views in a PopupViewHolder stored as the row's tag, and binds the item's name
 * and phonetic. It then hands the last of the row's line views to a PreDrawPositioner and wires
 * the share button and the row itself to click listeners that receive the item. The panel's
 * inflater, context and items list are read directly, so the panel must not be released while the
 * list still asks for rows.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;

class HeaderResultAdapter extends BaseAdapter {
    final HeaderResultPanel panel;

    HeaderResultAdapter(HeaderResultPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public int getCount() {
        // Both branches of the null/empty check give either the list size or 0, so the count is
        // the size of the panel's list, and 0 when the list is null.
        return (this.panel.items == null || this.panel.items.size() == 0) ? 0 : this.panel.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupViewHolder holder;
        // A recycled row without a tag gets a new holder but keeps its views; a tagged row reuses
        // its holder as is and skips every lookup.
        if (convertView == null || convertView.getTag() == null) {
            if (convertView == null) {
                convertView = this.panel.inflater.inflate(R.layout.hw_list_popup_item, null);
            }
            holder = new PopupViewHolder(this.panel);
            holder.titleView = (TextView) convertView.findViewById(R.id.hw_result_item_title);
            holder.nameView = (TextView) convertView.findViewById(R.id.hw_result_item_subtile);
            holder.detailView = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_1);
            if (holder.detailView != null) {
                holder.textViews.add(holder.detailView);
            }
            holder.priceView = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_2);
            if (holder.priceView != null) {
                holder.textViews.add(holder.priceView);
            }
            holder.distanceView = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_3);
            if (holder.distanceView != null) {
                holder.textViews.add(holder.distanceView);
            }
            holder.sourceView = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_4);
            if (holder.sourceView != null) {
                holder.textViews.add(holder.sourceView);
            }
            holder.timeView = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_5);
            if (holder.timeView != null) {
                holder.textViews.add(holder.timeView);
            }
            holder.countView = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_6);
            if (holder.countView != null) {
                holder.textViews.add(holder.countView);
            }
            holder.tagView = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_7);
            if (holder.tagView != null) {
                holder.textViews.add(holder.tagView);
            }
            holder.hintView = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_8);
            if (holder.hintView != null) {
                holder.textViews.add(holder.hintView);
            }
            holder.noteView = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_9);
            if (holder.noteView != null) {
                holder.textViews.add(holder.noteView);
            }
            holder.extraView = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_10);
            if (holder.extraView != null) {
                holder.textViews.add(holder.extraView);
            }
            holder.actionButton = (FanLingxiImageTextButton) convertView.findViewById(R.id.hw_popup_share_button);
            holder.rootView = convertView.findViewById(R.id.hw_list_popup_item);
            convertView.setTag(holder);
        }
        SummaryItem summaryItem = this.panel.items.get(position);
        holder = (PopupViewHolder) convertView.getTag();
        holder.titleView.setText(summaryItem.name);
        // The label is set in both branches so a recycled row never keeps the previous item's
        // phonetic.
        if (summaryItem.phonetic != null) {
            holder.nameView.setText("注音：[ " + summaryItem.phonetic + " ]");
        } else {
            holder.nameView.setText("注音：");
        }
        int size = holder.textViews.size();
        // The layout must hold at least one line view, since an empty textViews makes the index
        // size - 1 equal -1 and get throws. A new listener is added on every bind.
        TextView textView = holder.textViews.get(size - 1);
        textView.getViewTreeObserver().addOnPreDrawListener(new PreDrawPositioner(this, textView, holder, summaryItem));
        holder.actionButton.setText("");
        holder.actionButton.setTextSize(14.0f);
        holder.actionButton.setDrawable(this.panel.context.getResources().getDrawable(R.drawable.flx_share_popup_icon));
        holder.actionButton.setDrawablePadding(0);
        holder.actionButton.setOnClickListener(new PopupShowClickListener(this, summaryItem));
        holder.rootView.setOnClickListener(new HotwordsClickListener5(this, summaryItem));
        return convertView;
    }
}
