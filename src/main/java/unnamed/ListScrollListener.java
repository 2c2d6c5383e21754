/*
 * Maps the list's scroll state onto two calls: idle means stopped, and every other state (touch
 * scroll or fling) means started, so onScrollStarted can arrive more than once per gesture.
 */
package unnamed;

import android.widget.AbsListView;

/** Tells the search screen when its result list starts and stops scrolling. */
public class ListScrollListener implements AbsListView.OnScrollListener {
    private final SearchScrollListener listener;

    public ListScrollListener(SearchScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            listener.onScrollStopped();
        } else {
            listener.onScrollStarted();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
