/*
 * Adapter that shows the first item of a ResultListPanel2 as one popup row. getView inflates a
 * layout chosen by the panel's orientation, caches the row's views in a ResultItemHolder kept as
 * the view's tag, and binds the name and phonetic. It registers a TextWrapPreDrawListener on the
 * last line view so the summary is spread over the lines once they have widths. The share button
 * gets a ShareClickListener3 and the row gets a HotwordsOpenClickListener, and both read the
 * callback, package name and source back from the panel.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;

class ResultListAdapter2 extends BaseAdapter {

    final ResultListPanel2 panel;

    ResultListAdapter2(ResultListPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public int getCount() {
        // At most one row is shown: any non-empty list gives 1, so only items.get(0) is ever
        // bound.
        return (this.panel.items == null || this.panel.items.size() == 0) ? 0 : 1;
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
        ResultItemHolder holder;
        // A tagged recycled view reuses its holder and skips the lookups; an untagged one keeps
        // its views but gets a fresh holder.
        if (convertView == null || convertView.getTag() == null) {
            if (convertView == null) {
                // orientation is read from the panel at inflation time, so a view recycled after
                // it changes keeps the layout it was first inflated with.
                if (this.panel.orientation == 1) {
                    convertView = this.panel.inflater.inflate(R.layout.hw_list_popup_item_v, null);
                } else {
                    convertView = this.panel.inflater.inflate(R.layout.hw_list_popup_item_h, null);
                }
            }
            holder = new ResultItemHolder(this.panel);
            holder.titleView = (TextView) convertView.findViewById(R.id.hw_result_item_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.hw_result_item_subtile);
            holder.line1View = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_1);
            if (holder.line1View != null) {
                holder.lineViews.add(holder.line1View);
            }
            holder.line2View = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_2);
            if (holder.line2View != null) {
                holder.lineViews.add(holder.line2View);
            }
            holder.line3View = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_3);
            if (holder.line3View != null) {
                holder.lineViews.add(holder.line3View);
            }
            holder.line4View = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_4);
            if (holder.line4View != null) {
                holder.lineViews.add(holder.line4View);
            }
            holder.line5View = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_5);
            if (holder.line5View != null) {
                holder.lineViews.add(holder.line5View);
            }
            holder.line6View = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_6);
            if (holder.line6View != null) {
                holder.lineViews.add(holder.line6View);
            }
            holder.line7View = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_7);
            if (holder.line7View != null) {
                holder.lineViews.add(holder.line7View);
            }
            holder.line8View = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_8);
            if (holder.line8View != null) {
                holder.lineViews.add(holder.line8View);
            }
            holder.line9View = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_9);
            if (holder.line9View != null) {
                holder.lineViews.add(holder.line9View);
            }
            holder.line10View = (TextView) convertView.findViewById(R.id.hw_result_item_text_line_10);
            if (holder.line10View != null) {
                holder.lineViews.add(holder.line10View);
            }
            holder.actionButton = (FanLingxiImageTextButton) convertView.findViewById(R.id.hw_popup_share_button);
            holder.rootView = convertView.findViewById(R.id.hw_list_popup_item);
            // The background is set only when the holder is built, not on each bind.
            holder.rootView.setBackgroundDrawable(DrawableUtils.convertDrawable(this.panel.context.getResources().getDrawable(R.drawable.fanlingxi_desc_item_v)));
            convertView.setTag(holder);
        }
        SummaryItem summaryItem = (SummaryItem) this.panel.items.get(position);
        ResultItemHolder holder2 = (ResultItemHolder) convertView.getTag();
        holder2.titleView.setText(summaryItem.name);
        // Both branches set the subtitle so a reused row never shows the previous item's phonetic.
        if (summaryItem.phonetic != null) {
            holder2.subtitleView.setText("注音：[ " + summaryItem.phonetic + " ]");
        } else {
            holder2.subtitleView.setText("注音：");
        }
        int size = holder2.lineViews.size();
        // lineViews must not be empty, or index -1 throws. A new one-shot listener is added on
        // each bind and removes itself on its first pre-draw.
        TextView view = (TextView) holder2.lineViews.get(size - 1);
        view.getViewTreeObserver().addOnPreDrawListener(new TextWrapPreDrawListener(this, view, holder2, summaryItem));
        holder2.actionButton.setText("");
        holder2.actionButton.setTextSize(14.0f);
        holder2.actionButton.setDrawable(this.panel.context.getResources().getDrawable(R.drawable.flx_share_popup_icon));
        holder2.actionButton.setDrawablePadding(0);
        holder2.actionButton.setOnClickListener(new ShareClickListener3(this, summaryItem));
        holder2.rootView.setOnClickListener(new HotwordsOpenClickListener(this, summaryItem));
        return convertView;
    }
}
