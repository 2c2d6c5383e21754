package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * When a finger leaves the list, tells the scroll listener the list is at rest, so a touch that
 * did not scroll loads the visible pictures too. The touch itself goes on to the list.
 */
public class ScrollTouchListener implements View.OnTouchListener {
    private final AbsListView.OnScrollListener scrollListener;

    public ScrollTouchListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && v instanceof AbsListView) {
            scrollListener.onScrollStateChanged((AbsListView) v, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        return false;
    }
}
