/*
 * Watches the expression grid's scrolling and records one statistic each time the user reaches
 * past the adapter's items on a package that has an ad. reachedEnd remembers the state between
 * callbacks.
 */
package unnamed;

import android.widget.AbsListView;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final ExpressionPicPanel host;

    ScrollStateListener(ExpressionPicPanel panel) {
        this.host = panel;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.host.currentPackageInfo != null && this.host.currentPackageInfo.hasAd && this.host.expressionGridView != null && this.host.expressionGridView.getListAdapter() != null) {
            int headCount = this.host.expressionGridView.getHeaderOffset();
            int count = this.host.expressionGridView.getListAdapter().getCount();
            // The end is reached once the last visible position is beyond the headers plus the
            // adapter count. For example, with headCount 2 and count 30, last visible position 33
            // triggers it and 32 does not.
            if (this.host.expressionGridView.getLastVisiblePosition() > headCount + count) {
                // The counter rises only on the change into the end state. Scrolling back resets
                // the flag, so the next arrival counts again.
                if (!this.host.reachedEnd) {
                    StatisticsData.getInstance(this.host.appContext).pZ++;
                }
                this.host.reachedEnd = true;
                return;
            }
            this.host.reachedEnd = false;
        }
    }
}
