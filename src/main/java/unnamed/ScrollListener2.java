/*
 * Pauses and resumes thumbnail loading as the theme banner list scrolls. Scroll states 1 (touch
 * scroll) and 2 (fling) stop the icon loader, cancel any pending idle message and mark the
 * activity busy. State 0 (idle) clears busy and, unless the adapter shows a single header or
 * footer row, posts message 2 with the list view to the activity's handler after 200 ms.
 */
package unnamed;

import android.os.Message;
import android.widget.AbsListView;

import com.evrovan.theme.ThemeBannerListActivity;

public class ScrollListener2 implements AbsListView.OnScrollListener {
  final ThemeBannerListActivity activity;
  
  public ScrollListener2(ThemeBannerListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    ThemeBannerListActivity.log(activity, "=====monscrolllistener:,scrollstate=" + scrollState);
    switch (scrollState) {
      case 0:
        // The idle work runs only after a scroll that set busy; otherwise it does nothing.
        if (ThemeBannerListActivity.isScrolling(activity)) {
          ThemeBannerListActivity.setBusy(activity, false);
          // modeC and modeD show a single placeholder row, so there are no thumbnails to load.
          if ((ThemeBannerListActivity.getBannerAdapter(activity) != null) && ((ThemeBannerListActivity.getBannerAdapter(activity).modeC) || (ThemeBannerListActivity.getBannerAdapter(activity).modeD)))
            return;
          Message msgScrollIdle = Message.obtain();
          msgScrollIdle.what = 2;
          msgScrollIdle.obj = view;
          // The 200 ms delay lets a new scroll cancel this message, through removeMessages(2)
          // below, before BannerHandler forwards it to handleScrollIdle.
          ThemeBannerListActivity.getHandler(activity).sendMessageDelayed(msgScrollIdle, 200L);
        }
        break;
      case 1:
        if (activity.iconLoader != null) {
          activity.iconLoader.shutdown();
        }
        
        // Drops a queued idle message so the loading it would start does not run while the list
        // moves again.
        if (ThemeBannerListActivity.getHandler(activity).hasMessages(2)) {
          ThemeBannerListActivity.getHandler(activity).removeMessages(2);
        }
        ThemeBannerListActivity.setBusy(activity, true);
        break;
      case 2:
        if (activity.iconLoader != null) {
          activity.iconLoader.shutdown();
        }
        
        if (ThemeBannerListActivity.getHandler(activity).hasMessages(2)) {
          ThemeBannerListActivity.getHandler(activity).removeMessages(2);
        }
        ThemeBannerListActivity.setBusy(activity, true);
        break;
    }
  }
}
