/*
 * Starts a load when scrolling stops at the end of the loaded rows. It marks the activity as
 * loading and first refreshes data if a download success set needsRefresh. It then schedules code
 * 15 on the handler half a second later, which redraws the adapter and calls finishLoading.
 */
package unnamed;

import android.widget.AbsListView;

import com.sohu.inputmethod.dict.CellDictCateListActivity;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final CellDictCateListActivity activity;

    public LoadMoreScrollListener(CellDictCateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with pageCount 20, a load starts only once the last visible position is at
        // least 19. The adapter must also report hasMore and no load may already be running. Other
        // scroll states are ignored.
        switch (scrollState) {
            // 当不滚动时
            case SCROLL_STATE_IDLE:
                // 判断滚动到底部
                if (CellDictCateListActivity.getListView(this.activity) == null
                        || CellDictCateListActivity.getAdapter(this.activity) == null
                        || !CellDictCateListActivity.getAdapter(this.activity).hasMore
                        || CellDictCateListActivity.isLoading(this.activity)
                        || CellDictCateListActivity.getListView(this.activity).getLastVisiblePosition() < CellDictCateListActivity.getAdapter(this.activity).pageCount - 1) {
                    return;
                }
                CellDictCateListActivity.getAdapter(this.activity).isLoading = false;
                CellDictCateListActivity.setLoading(this.activity, true);

                if (this.activity.needsRefresh) {
                    this.activity.refreshData();
                    this.activity.needsRefresh = false;
                }
                // Removing any pending 15 first means repeated idle events within the delay
                // produce only one message.
                this.activity.handler.removeMessages(15);
                this.activity.handler.sendEmptyMessageDelayed(15, 500);
                break;
            default:
                break;
        }
    }
}
