/*
 * Builds and fills a list panel that shows one SummaryItem under a header. buildView inflates the
 * list, its HeaderResultAdapter and the header once, then refreshes the header text and the copied
 * item. The adapter reads items, inflater and context back from this panel. wrapTextLines splits
 * an item's summary over a row's line views once they have widths, and release tears the views
 * down, after which buildView cannot inflate again because the inflater is null.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

public class HeaderResultPanel {
    private View rootView;
    private ListView listView;
    Context context;
    ArrayList<SummaryItem> items;
    ShareHelper callback;
    LayoutInflater inflater;
    private HeaderResultAdapter adapter;
    private float density;
    private TextView headerView;
    View anchorView;
    int position;

    public HeaderResultPanel(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.density = this.context.getResources().getDisplayMetrics().density;
        this.items = new ArrayList<>();
    }

    public void setCallbackAndAnchor(ShareHelper callback, View anchor) {
        this.callback = callback;
        this.anchorView = anchor;
    }

    public View buildView(ArrayList<ResultItem> itemList, boolean renewList, int searchPosition, int count) {
        this.position = searchPosition;
        // With an existing view and renewList true, the view is returned untouched; the first
        // call, and every call with renewList false, refills the content.
        if (this.rootView == null || !renewList) {
            int i;
            SummaryItem summaryItem;
            if (this.rootView == null) {
                this.rootView = this.inflater.inflate(R.layout.hotwords_list_panel, null);
                this.listView = (ListView) this.rootView.findViewById(R.id.hw_result_list);
                this.adapter = new HeaderResultAdapter(this);
                this.listView.setAdapter(this.adapter);
                this.listView.setDivider(null);
                // The divider drawable is removed but its height is kept as a gap: at density 2.0
                // the rows are 16 pixels apart.
                this.listView.setDividerHeight((int) (this.density * 8.0F));
                this.listView.setVerticalScrollBarEnabled(false);
                RelativeLayout relativeLayout = (RelativeLayout) this.inflater.inflate(R.layout.hw_list_popup_header, null);
                this.headerView = (TextView) relativeLayout.findViewById(R.id.hw_result_popup_header_title);
                this.listView.addHeaderView(relativeLayout);
                this.listView.setHeaderDividersEnabled(false);
            }
            this.headerView.setText(R.string.iput_share);
            this.items.clear();
            if (itemList != null) {
                // Only index 0 is copied, and it is cast to SummaryItem, so a non-null itemList
                // must hold at least one element, the first being a SummaryItem.
                for (i = 0; i < 1; i++) {
                    summaryItem = (SummaryItem) itemList.get(i);
                    this.items.add(summaryItem);
                }
            }
            this.adapter.notifyDataSetChanged();
            return this.rootView;
        } else {
            return this.rootView;
        }
    }

    // Spreads the summary over the text views, each line taking as much text as fits its width
    void wrapTextLines(PopupViewHolder holder, SummaryItem item) {
        if (!(holder == null || item == null || holder.textViews.size() == 0)) {
            String summary = item.summary;
            if (summary != null && summary.length() != 0) {
                int size = holder.textViews.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = holder.textViews.get(i);
                    // getWidth is 0 before layout, so this must run after the row is measured, as
                    // from a pre-draw listener.
                    int width = textView.getWidth();
                    float measureText = textView.getPaint().measureText(summary);
                    int length = summary.length();
                    // Every view but the last takes text only when the remaining summary is at
                    // least as wide as the view; a remainder that fits hides the view, and the
                    // last view shows whatever is left. Example: width 100 px and a summary of
                    // five 30 px characters (150 px). The prefixes measure 30, 60, 90 and 120, so
                    // j = 4 overflows, the view shows 3 characters and 2 remain. The next non-last
                    // view hides itself because 60 < 100, and the last view shows the 2
                    // characters.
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
            // Only rows currently attached to the ListView are visited. Items stay in the list,
            // each cleared through its own clear.
            for (i = 0; i < this.listView.getChildCount(); i++) {
                View childAt = this.listView.getChildAt(i);
                if (childAt.getTag() != null) {
                    ((PopupViewHolder) childAt.getTag()).releaseViews();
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
            for (i = 0; i < this.items.size(); i++) {
                this.items.get(i).clear();
            }
        }
        this.inflater = null;
        this.callback = null;
        this.anchorView = null;
    }
}
