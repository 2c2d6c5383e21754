/*
 * Builds and feeds a shop result panel: a list view with one header row is inflated once, each
 * result batch is copied into the shared items list and the adapter is told to redraw. The
 * adapter, image callback and share listener read the items, image loader, density, row height and
 * share handler from this object. release tears everything down, after which items, inflater and
 * the panel are null and no panel can be built again.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

public class FlxPanelView {

    ArrayList<ShopResult> items;

    ListView listView;

    private FlxListAdapter adapter;

    Context context;

    ImageSyncLoader imageLoader;

    float density;

    LayoutInflater inflater;

    private View panelView;

    ShareHelper shareHandler;

    int itemHeight;

    View anchorView;

    private TextView headerTitle;

    /**
     * Created with the panel so every logo load reports back through one callback, which checks
     * listView before touching rows.
     */
    PageListener imageLoadListener = new ImageLoadCallback3(this);

    public FlxPanelView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList<ShopResult>();
        this.density = this.context.getResources().getDisplayMetrics().density;

        int twoDp = 2;
        // 2 * 100 * density, for example 400 at density 2, is passed to the loader as its sample
        // size.
        final int decodeSize = (int) (twoDp * 100 * this.density);
        this.imageLoader = new ImageSyncLoader();
        this.imageLoader.setMemoryCacheEnabled(true);
        this.imageLoader.setSampleSize(decodeSize);
        this.imageLoader.setThreadCount(4);
        Environment.initialize(this.context);
        this.imageLoader.setCacheDir(Environment.FLX_IMAGE_PATH);
    }

    public void bindShareHandler(ShareHelper handler, View anchor) {
        this.shareHandler = handler;
        this.anchorView = anchor;
    }

    public View getPanelView(ArrayList<ResultItem> resultList, boolean cacheable, int height, final int source) {
        // Stored before the cache check, so even a reused panel gives new large rows and the share
        // popup the latest height.
        this.itemHeight = height;
        // A cacheable call on an already built panel returns it unchanged, without refreshing the
        // header text or the items.
        if (this.panelView != null && cacheable) {
            return this.panelView;
        }
        if (this.panelView == null) {
            this.panelView = inflater.inflate(R.layout.candidate_panel_flx, null);
            this.listView = (ListView) this.panelView.findViewById(R.id.candidate_panel_flx_list);
            this.adapter = new FlxListAdapter(this);
            this.listView.setAdapter(this.adapter);
            this.listView.setDivider(null);
            this.listView.setDividerHeight((int) (8 * this.density));
            this.listView.setVerticalScrollBarEnabled(false);
            View headerView = inflater.inflate(R.layout.candidate_panel_flx_list_header, null);
            this.headerTitle = (TextView) headerView.findViewById(R.id.candidate_panel_flx_list_item1_text);
            View headerView2 = headerView.findViewById(R.id.candidate_panel_flx_list_item2);
            headerView2.setVisibility(View.GONE);
            this.listView.addHeaderView(headerView);
            this.listView.setHeaderDividersEnabled(false);

        }
        // Source 2 picks the alternate header text; any other value picks the default one.
        if (source == 2) {
            this.headerTitle.setText(R.string.candidate_panel_flx_header1);
        } else {

            this.headerTitle.setText(R.string.candidate_panel_flx_header);
        }

        // Items are replaced in place rather than reassigned because the adapter reads owner.items
        // directly. Every element of resultList must be a ShopResult or the cast throws
        // ClassCastException; a null list leaves the panel empty.
        items.clear();
        if (resultList != null) {
            for (int i = 0; i < resultList.size(); ++i) {
                ShopResult result = (ShopResult)resultList.get(i);
                items.add(result);
            }
        }
        this.adapter.notifyDataSetChanged();
        return this.panelView;
    }

    final String toCacheKey(String url) {
        return url == null ? null : url.replace('.', '_').replace('/', '_').replace(':', '_');
    }

    public void release() {
        if (listView != null) {
            // Only the rows currently attached to the list are visited; each holder's views are
            // recycled before the row's drawables are unbound.
            for (int i = 0; i < listView.getChildCount(); i++) {
                View v = listView.getChildAt(i);
                if (v.getTag() != null) {
                    CandidateViewHolder viewHolder = (CandidateViewHolder) v.getTag();
                    viewHolder.recycleViews();
                }
                Environment.unbindDrawablesAndRecyle(v);
            }
            this.listView.setAdapter(null);
            this.listView = null;
        }
        if (panelView != null) {
            Environment.unbindDrawablesAndRecyle(panelView);
            this.panelView = null;
        }
        if (this.imageLoader != null) {
            this.imageLoader.clearCache();
            this.imageLoader.stopExecutor();
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ShopResult item = items.get(i);
                item.clear();
            }
            this.items = null;
        }
        this.inflater = null;
        this.shareHandler = null;
        this.anchorView = null;
    }

}
