/*
 * Listens to the platform app list's scroll state and, on each return to idle, has the activity's
 * app list adapter notify a data change so the visible rows rebind.
 */
package unnamed;

import android.widget.AbsListView;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;

/**
 * Redraws the platform app list once scrolling stops, so icons fetched meanwhile show.
 */
public class AppListScrollListener implements AbsListView.OnScrollListener {
    private final PlatformAppDownloadActivity activity;

    public AppListScrollListener(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The touch listener also sends idle on a finger lift, so a tap redraws as well.
        if (scrollState == SCROLL_STATE_IDLE) {
            PlatformAppDownloadActivity.getAppListAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
