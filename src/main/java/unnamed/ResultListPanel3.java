/*
 * Builds and owns the result list shown in the keyboard area: a list view with a hint header, fed
 * by ResultListAdapter3 from a list of PoiResult items. fillList inflates the views on first use
 * and reloads the items. setPopupAnchor supplies the share popup and its anchor, which the row
 * buttons use. destroy releases every row and drops all references; after that the panel cannot be
 * filled again, since fillList would use the nulled inflater and items.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.ArrayList;

public class ResultListPanel3 {
    ShareHelper popup;

    /**
     * Vertical offset taken from fillList's position argument. The share listener adds it to the
     * anchor's window top to place the popup.
     */
    int mode;

    View anchorView;

    Context context;

    LayoutInflater inflater;

    ArrayList<PoiResult> items;
    private ListView listView;
    private View contentView;
    private ResultListAdapter3 adapter;
    private TextView hintText;
    private float density;

    public ResultListPanel3(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList<>();
        this.density = this.context.getResources().getDisplayMetrics().density;
    }

    public void setPopupAnchor(ShareHelper popup, View anchor) {
        this.popup = popup;
        this.anchorView = anchor;
    }

    /**
     * If isUpdate is true and the views already exist, the current view is returned untouched and
     * the items are not reloaded. Otherwise the hint text and items are replaced. Every element of
     * container must be a PoiResult, or the cast throws ClassCastException.
     */
    public View fillList(ArrayList<ResultItem> container, boolean isUpdate, int position, int target) {
        this.mode = position;
        if (this.contentView == null || !isUpdate) {
            if (this.contentView == null) {
                this.contentView = this.inflater.inflate(R.layout.fanlingxi_keyboard_list, null);
                this.listView = (ListView) this.contentView.findViewById(R.id.result_list_panel3_02bf);
                this.adapter = new ResultListAdapter3(this);
                this.listView.setAdapter(this.adapter);
                this.listView.setDivider(null);
                // The gap between rows scales with screen density, so 8 at density 2 gives 16
                // pixels.
                this.listView.setDividerHeight((int) (this.density * 8));
                this.listView.setVerticalScrollBarEnabled(false);
                View layoutView = this.inflater.inflate(R.layout.fanlingxi_positive_result_tip, null);
                this.hintText = (TextView) layoutView.findViewById(R.id.result_list_panel3_02d8);
                layoutView.findViewById(R.id.result_list_panel3_02d9).setVisibility(View.GONE);
                this.listView.addHeaderView(layoutView);
                this.listView.setHeaderDividersEnabled(false);
            }
            // Target 2 selects the first hint string; any other value selects the second.
            if (target == 2) {
                this.hintText.setText(R.string.result_list_panel3_016a);
            } else {
                this.hintText.setText(R.string.result_list_panel3_016b);
            }
            this.items.clear();
            if (container != null) {
                for (int i = 0; i < container.size(); i++) {
                    this.items.add((PoiResult) container.get(i));
                }
            }
            this.adapter.notifyDataSetChanged();
            return this.contentView;
        }
        return this.contentView;
    }

    public void destroy() {
        int i;
        if (this.listView != null) {
            // Only attached children are visited. Each row's holder releases its own views before
            // the row itself is unbound.
            for (i = 0; i < this.listView.getChildCount(); i++) {
                View child = this.listView.getChildAt(i);
                if (child.getTag() != null) {
                    ((ResultItemViewHolder) child.getTag()).releaseViews();
                }
                Environment.unbindDrawablesAndRecyle(child);
            }
            this.listView.setAdapter(null);
            this.listView = null;
        }
        if (this.contentView != null) {
            Environment.unbindDrawablesAndRecyle(this.contentView);
            this.contentView = null;
        }
        if (this.items != null) {
            for (i = 0; i < this.items.size(); i++) {
                this.items.get(i).clear();
            }
            this.items = null;
        }
        this.inflater = null;
        this.popup = null;
        this.anchorView = null;

    }
}
