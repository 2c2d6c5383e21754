package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;

/**
 * When a finger leaves the platform app list, tells the scroll listener the list is at rest, so a
 * touch that did not scroll redraws it too. The touch itself goes on to the list.
 */
public class AppListTouchListener implements View.OnTouchListener {
    private final PlatformAppDownloadActivity activity;
    private final AbsListView.OnScrollListener scrollListener;

    public AppListTouchListener(PlatformAppDownloadActivity activity, AbsListView.OnScrollListener scrollListener) {
        this.activity = activity;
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
