/*
 * Owns the suggest list. setItems loads PoiResult items and records the screen orientation, and
 * getContentView builds the list view and SuggestListAdapter on its first call. The setters supply
 * the host package name, source and share popup anchor that the row listeners read. The adapter
 * picks the row layout from the stored orientation, so setItems should run before rows are built.
 * destroy releases the rows and nulls the shared state; afterwards setItems does nothing and
 * getContentView would use the nulled inflater.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestListPanel {
    ShareHelper popup;

    View anchorView;

    Context context;

    LayoutInflater inflater;

    ArrayList<PoiResult> items;
    private ListView listView;
    String packageName;
    String source;
    private View contentView;
    private SuggestListAdapter adapter;
    int orientation;

    public SuggestListPanel(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList<>();
    }

    public void setItems(List<ResultItem> container) {
        this.orientation = this.context.getResources().getConfiguration().orientation;
        // Items is null only after destroy, so calls made then are ignored.
        if (this.items != null) {
            this.items.clear();
            if (container != null && container.size() > 0) {
                for (int i = 0; i < container.size(); i++) {
                    // Each element must be a PoiResult, or the cast throws ClassCastException.
                    PoiResult item = (PoiResult) container.get(i);
                    this.items.add(item);
                }
            }
            // The adapter exists only once getContentView has run. Before that, the new items are
            // simply picked up when the list is first bound.
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    public void setPackageName(String pkgName) {
        this.packageName = pkgName;
    }

    public void setPopupAnchor(ShareHelper popup, View anchor) {
        this.popup = popup;
        this.anchorView = anchor;
    }

    public View getContentView() {
        if (this.contentView == null) {
            this.contentView = this.inflater.inflate(R.layout.fanlingxi_keyboard_list, null);
            this.listView = (ListView) this.contentView.findViewById(R.id.result_list_panel3_02bf);
            this.adapter = new SuggestListAdapter(this);
            this.listView.setAdapter(this.adapter);
            this.listView.setDivider(null);
            float density = context.getResources().getDisplayMetrics().density;
            int offset;
            if (this.orientation == 1) {
                offset = (int) (density * 5);
                this.listView.setPadding(0, 0, 0, 0);
            } else {
                offset = (int) (density * 2);
                this.listView.setPadding(0, 0, 0, 0);
            }
            this.listView.setDividerHeight(0);
        }
        // The background color is reapplied on every call, not only when the view is first built.
        this.contentView.setBackgroundColor(DrawableUtils.resolveColor(-328966));
        return contentView;
    }

    public void destroy() {
        if (this.listView != null) {
            // Only attached rows are visited. Each holder releases its views before the row itself
            // is unbound.
            for (int i = 0; i < this.listView.getChildCount(); i++) {
                View child = this.listView.getChildAt(i);
                if (child.getTag() != null) {
                    ((SuggestItemViewHolder) child.getTag()).releaseViews();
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
            this.items.clear();
            this.items = null;
        }
        this.inflater = null;
        this.popup = null;
        this.anchorView = null;

    }

    public void setSource(String source) {
        this.source = source;
    }
}
