package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * On a theme list, a finger lifted at the list's end asks for the next page even when the list
 * was too short to scroll: the scroll listener is told where the list stands.
 */
public class ThemeListTouchListener implements View.OnTouchListener {

    private final AbsListView.OnScrollListener scrollListener;

    public ThemeListTouchListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            scrollListener.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(),
                    list.getCount());
        }
        return false;
    }
}
