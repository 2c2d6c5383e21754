/*
 * Holds the state of a result popup list and builds its view. setItems copies items and records
 * the screen orientation, while setPackageName, setSource and setCallbackAndAnchor store what the
 * click listeners read. createView inflates the list with a ResultListAdapter2 once, and
 * wrapTextLines fills a row's line views when TextWrapPreDrawListener calls it. release frees
 * everything and nulls items and inflater, so the panel cannot be reused afterwards.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;
import java.util.List;

public class ResultListPanel2 {
    LayoutInflater inflater;
    private View rootView;
    Context context;
    /**
     * Configuration orientation captured by setItems. It is 0 until setItems runs, so call
     * setItems before the first createView and getView for the orientation-1 layout to be chosen.
     */
    int orientation;
    private ListView listView;
    ShareHelper callback;
    String packageName;
    ArrayList<SummaryItem> items;
    View anchorView;
    String source;
    private ResultListAdapter2 adapter;

    public ResultListPanel2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList<>();
    }

    public void setItems(List<ResultItem> itemList) {
        orientation = context.getResources().getConfiguration().orientation;
        // After release, items is null and this call does nothing beyond reading the orientation.
        if (items != null) {
            items.clear();
            if (itemList != null && itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    // Each element must be a SummaryItem, or the cast throws ClassCastException.
                    SummaryItem summaryItem = (SummaryItem) itemList.get(i);
                    items.add(summaryItem);
                }
            }
            // Before createView there is no adapter to notify; the list picks the items up when it
            // is first attached.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCallbackAndAnchor(ShareHelper shareHelper, View view) {
        this.callback = shareHelper;
        this.anchorView = view;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public View createView() {
        int padding = 2;
        // Inflation and list setup run only on the first call; later calls return the same view
        // unchanged.
        if (this.rootView == null) {
            this.rootView = this.inflater.inflate(R.layout.hotwords_list_panel, null);
            this.listView = (ListView) this.rootView.findViewById(R.id.hw_result_list);
            this.adapter = new ResultListAdapter2(this);
            this.listView.setAdapter(this.adapter);
            this.listView.setDivider(null);
            float density = this.context.getResources().getDisplayMetrics().density;
            if (this.orientation == 1) {
                padding = 5;
            }
            padding = (int) (((float) padding) * density);
            this.listView.setPadding(0, 0, 0, 0);
            this.rootView.setBackgroundColor(DrawableUtils.convertColor(-328966));
            this.listView.setDividerHeight(0);
        }
        return this.rootView;
    }

    // Spreads the summary over the line views, each line taking as much text as fits its width
    void wrapTextLines(ResultItemHolder holder, SummaryItem item) {
        if (!(holder == null || item == null || holder.lineViews.size() == 0)) {
            String summary = item.summary;
            if (summary != null && summary.length() != 0) {
                int size = holder.lineViews.size();
                // Lines are filled in order, each taking the longest prefix of the remaining
                // summary that fits its width, so the line views must have been laid out, since
                // getWidth is 0 before layout. With a width of 0, any non-empty prefix overflows
                // at j = 1, so the line gets an empty string and the summary is left whole.
                for (int i = 0; i < size; i++) {
                    TextView textView = (TextView) holder.lineViews.get(i);
                    int width = textView.getWidth();
                    float measureText = textView.getPaint().measureText(summary);
                    int length = summary.length();
                    // A remainder narrower than the line hides that line rather than filling it,
                    // so the rest of the text ends up on the last line view.
                    if (i < size - 1) {
                        if (measureText < ((float) width)) {
                            textView.setVisibility(View.GONE);
                        } else {
                            for (int j = 1; j < length; j++) {
                                if (((float) width) < textView.getPaint().measureText(summary.substring(0, j))) {
                                    textView.setVisibility(View.VISIBLE);
                                    textView.setText(summary.substring(0, j - 1));
                                    summary = summary.substring(j - 1);
                                    break;
                                }
                            }
                        }
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(summary);
                    }
                }
            }
        }
    }

    public void release() {
        int i;
        if (this.listView != null) {
            // Only rows currently attached to the ListView are visited, and each tagged row's
            // holder is recycled before the row itself is unbound.
            for (i = 0; i < this.listView.getChildCount(); i++) {
                View childAt = this.listView.getChildAt(i);
                if (childAt.getTag() != null) {
                    ((ResultItemHolder) childAt.getTag()).recycle();
                }
                Environment.unbindDrawablesAndRecyle(childAt);
            }
            this.listView.setAdapter(null);
            this.listView = null;
        }
        if (this.rootView != null) {
            Environment.unbindDrawablesAndRecyle(this.rootView);
            this.rootView = null;
        }
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
        this.inflater = null;
        this.callback = null;
        this.anchorView = null;
    }
}
