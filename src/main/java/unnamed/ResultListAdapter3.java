/*
 * Binds ResultListPanel3's PoiResult list to the rows of its list view. Each row shows the name,
 * then the address (or the label when the address is empty), and then a formatted distance. The
 * icon opens the item's URL and the button opens the share popup. Rows are read straight from the
 * panel's items, so the panel must call notifyDataSetChanged after changing them.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;

import com.sohu.inputmethod.sogou.zui.R;

class ResultListAdapter3 extends BaseAdapter {
    final ResultListPanel3 owner;

    ResultListAdapter3(ResultListPanel3 owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // Items is null after the panel is destroyed, and the list then reports no rows.
        return this.owner.items == null ? 0 : this.owner.items.size();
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
        // A view is reused only if it already carries a holder. A recycled view without one gets a
        // fresh holder built on it.
        if (convertView == null || convertView.getTag() == null) {
            if (convertView == null) {
                convertView = this.owner.inflater.inflate(R.layout.fanlingxi_map_positive_item, null);
            }
            ResultItemViewHolder holder = new ResultItemViewHolder(this.owner);
            holder.titleView = (TextView) convertView.findViewById(R.id.result_list_adapter3_02c4);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.result_list_adapter3_02c5);
            holder.priceView = (TextView) convertView.findViewById(R.id.result_list_adapter3_02c6);
            holder.iconView = convertView.findViewById(R.id.result_list_adapter3_02c2);
            holder.actionButton = (Button) convertView.findViewById(R.id.result_list_adapter3_02c3);
            convertView.setTag(holder);
        }
        ResultItemViewHolder ivh = (ResultItemViewHolder) convertView.getTag();
        PoiResult item = this.owner.items.get(position);
        ivh.titleView.setText(item.name3);
        if (item.address == null || item.address.length() <= 0) {
            ivh.subtitleView.setText(item.label);
        } else {
            ivh.subtitleView.setText(item.address);
        }
        // Cleared first so a recycled row never keeps the previous item's distance when this item
        // has none.
        ivh.priceView.setText("");
        if (item.distance != null) {
            try {
                // 523.6 gives "524.0m" and 1234 gives "1.2km". A null or unparsable distance
                // leaves the text empty.
                Double dist = Double.valueOf(Double.parseDouble(item.distance));
                if (dist.doubleValue() < 1000.0d) {
                    ivh.priceView.setText(new BigDecimal(dist.doubleValue()).setScale(0, 4).doubleValue() + "m");
                } else {
                    ivh.priceView.setText(new BigDecimal(dist.doubleValue() / 1000.0d).setScale(1, 4).doubleValue() + "km");
                }
            } catch (Exception e) {
            }
        }
        // New listeners are made on each bind so that a recycled row acts on its current item, not
        // the one it showed before.
        ivh.iconView.setOnClickListener(new ResultItemClickListener(this, item));
        ivh.actionButton.setOnClickListener(new ResultShareClickListener(this, item));
        return convertView;
    }
}
