/*
 * Handles the integer-coded messages for the theme banner list screen. Message 1 clears the
 * adapter's modes and shows the list. Message 2 passes the idle list view that ScrollListener2
 * posts after scrolling stops on to handleScrollIdle. Message 3 switches the adapter to modeD, the
 * single footer row, with pull-refresh and load-more both off.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.evrovan.theme.ThemeBannerListActivity;

public class BannerHandler extends Handler {
  final ThemeBannerListActivity activity;
  
  public BannerHandler(ThemeBannerListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    ThemeBannerListActivity.log(activity, "=================handlermessage what:" + msg.what);
    switch (msg.what) {
      case 1:
          // Cases 1 and 3 return without touching the list if the adapter has not been created
          // yet.
          if (ThemeBannerListActivity.getBannerAdapter(activity) == null) {
            return;
          }
          ThemeBannerListActivity.setBusy(activity, false);
          ThemeBannerListActivity.getBannerAdapter(activity).clearModes();
          ThemeBannerListActivity.getListView(activity).setPullRefreshEnable(false);
          ThemeBannerListActivity.getListView(activity).setVisibility(View.VISIBLE);
          ThemeBannerListActivity.getBannerAdapter(activity).notifyDataSetChanged();
        break;
      case 2:
          // Only a message carrying the AbsListView in obj can be handled, because the cast below
          // needs it.
          if (msg.obj == null)
            break;
          ThemeBannerListActivity.handleScrollIdle(activity, (AbsListView)msg.obj);
        break;
      case 3:
          if (ThemeBannerListActivity.getBannerAdapter(activity) == null) {
            return;
          }
          ThemeBannerListActivity.getListView(activity).setPullRefreshEnable(false);
          ThemeBannerListActivity.getListView(activity).setPullLoadEnable(false);
          // getCount returns 0 while modeB is set, so modeB must be cleared here for the single
          // footer row to appear.
          ThemeBannerListActivity.getBannerAdapter(activity).setModeD(true);
          ThemeBannerListActivity.getBannerAdapter(activity).setModeB(false);
          ThemeBannerListActivity.getBannerAdapter(activity).notifyDataSetChanged();
    }
  }
}
