/*
 * Binds SuggestListPanel's PoiResult list to rows drawn as one grouped block. The row layout
 * follows the stored orientation, each background depends on the row's place in the list, and
 * separators appear between rows. The subtitle is the address cut to a GBK width, or the label
 * when there is no address, and the distance is shown in metres or kilometres.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;

import com.sohu.inputmethod.sogou.zui.R;

class SuggestListAdapter extends BaseAdapter {
    final SuggestListPanel owner;

    SuggestListAdapter(SuggestListPanel owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // After the panel is destroyed, items is null and the list shows no rows.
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
        if (convertView == null || convertView.getTag() == null) {
            if (convertView == null) {
                // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. The value is stored by
                // setItems, and a recycled view keeps whichever layout it was first inflated with.
                if (this.owner.orientation == 1) {
                    convertView = this.owner.inflater.inflate(R.layout.fanlingxi_map_list_item, null);
                } else {
                    convertView = this.owner.inflater.inflate(R.layout.fanlingxi_map_list_item_landscape, null);
                }
            }
            SuggestItemViewHolder holder = new SuggestItemViewHolder(this.owner);
            holder.titleView = (TextView) convertView.findViewById(R.id.result_list_adapter3_02c4);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.result_list_adapter3_02c5);
            holder.priceView = (TextView) convertView.findViewById(R.id.result_list_adapter3_02c6);
            holder.iconView = convertView.findViewById(R.id.result_list_adapter3_02c2);
            holder.actionButton = (Button) convertView.findViewById(R.id.result_list_adapter3_02c3);
            holder.divider = convertView.findViewById(R.id.suggest_list_adapter_0279);
            convertView.setTag(holder);
        }
        View itemview = convertView.findViewById(R.id.result_list_adapter3_02c2);
        View div = convertView.findViewById(R.id.suggest_list_adapter_02c7);
        // A lone row gets the single-item background. Otherwise the first row gets the top
        // background, the last gets the bottom and the rest the middle; with 3 rows, positions 0,
        // 1 and 2 get top, middle and bottom.
        if (this.owner.items.size() == 1) {
            itemview.setBackgroundDrawable(DrawableUtils.wrapDrawable(this.owner.context.getResources().getDrawable(R.drawable.fanlingxi_music_item_bg)));
        } else if (position == 0) {
            itemview.setBackgroundDrawable(DrawableUtils.wrapDrawable(this.owner.context.getResources().getDrawable(R.drawable.fanlingxi_map_top_bg)));
        } else if (position == this.owner.items.size() - 1) {
            itemview.setBackgroundDrawable(DrawableUtils.wrapDrawable(this.owner.context.getResources().getDrawable(R.drawable.fanlingxi_map_bottom_bg)));
        } else {
            itemview.setBackgroundDrawable(DrawableUtils.wrapDrawable(this.owner.context.getResources().getDrawable(R.drawable.fanlingxi_map_middle_bg)));
        }
        // On the last row the separator is INVISIBLE rather than GONE, so it still takes up its
        // space.
        if (position < this.owner.items.size() - 1) {
            div.setVisibility(View.VISIBLE);
            div.setBackgroundColor(DrawableUtils.resolveColor(-3026479));
        } else {
            div.setVisibility(View.INVISIBLE);
        }
        SuggestItemViewHolder ivh = (SuggestItemViewHolder) convertView.getTag();
        PoiResult item = this.owner.items.get(position);
        // This second divider is shown only on the first row and is skipped when the layout lacks
        // it.
        if (ivh.divider != null) {
            if (position == 0) {
                ivh.divider.setVisibility(View.VISIBLE);
            } else {
                ivh.divider.setVisibility(View.GONE);
            }
        }
        ivh.titleView.setText(item.name3);
        if (item.address == null || item.address.length() <= 0) {
            ivh.subtitleView.setText(item.label);
        } else {
            // Cut the address once it reaches 14 double-byte characters in GBK
            int length = 0;
            // If GBK encoding fails, the catch leaves the subtitle text as it was.
            try {
                for (int i = 1; i <= item.address.length(); i++) {
                    // Each prefix's byte count is halved, so a double-byte character counts as 1
                    // and an ASCII character as 0.5. With 20 Chinese characters, length reaches 14
                    // at i = 14 and the first 13 characters plus "..." are shown.
                    length = item.address.substring(0, i).getBytes("GBK").length / 2;
                    if (length >= 14) {
                        ivh.subtitleView.setText(item.address.substring(0, i - 1) + "...");
                        break;
                    }
                }
                if (length < 14) {
                    ivh.subtitleView.setText(item.address);
                }
            } catch (Exception e) {
            }
        }
        // Cleared first so a recycled row never shows the previous item's distance when this one
        // has none or fails to parse.
        ivh.priceView.setText("");
        if (item.distance != null) {
            // 523.6 gives "524.0m" and 1234 gives "1.2km" (rounding mode 4 is HALF_UP). A null or
            // unparsable distance leaves priceView empty.
            try {
                Double dist = Double.valueOf(Double.parseDouble(item.distance));
                if (dist.doubleValue() < 1000.0d) {
                    ivh.priceView.setText(new BigDecimal(dist.doubleValue()).setScale(0, 4).doubleValue() + "m");
                } else {
                    ivh.priceView.setText(new BigDecimal(dist.doubleValue() / 1000.0d).setScale(1, 4).doubleValue() + "km");
                }
            } catch (Exception e2) {
            }
        }
        ivh.iconView.setOnClickListener(new SuggestItemClickListener(this, item));
        ivh.actionButton.setOnClickListener(new ShareClickListener4(this, item));
        return convertView;
    }
}
