/*
 * Scroll callbacks for the theme lists: item refreshes wait until scrolling stops, and reaching
 * the last row starts loading more. Scrolling raises the intent-handled flag; going idle consumes
 * it and posts message 9 with the list view 200 ms later.
 */
package unnamed;

import android.os.Message;
import android.widget.AbsListView;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

public class ThemeListScrollListener implements AbsListView.OnScrollListener
{
    final MyCenterThemeActivity activity;

    public ThemeListScrollListener(MyCenterThemeActivity aActivity)
    {
        activity = aActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
            // A new scroll cancels any pending 9, so refreshes never run mid-scroll.
            case 1:
            case 2:
                if (MyCenterThemeActivity.getUiHandler(activity).hasMessages(9)) {
                    MyCenterThemeActivity.getUiHandler(activity).removeMessages(9);
                }
                MyCenterThemeActivity.setIntentHandled(activity, true);
                break;
            case 0:
                // The flag makes each idle after real scrolling post one refresh; idle without
                // prior scrolling posts none.
                if (MyCenterThemeActivity.isIntentHandled(activity))
                {
                    MyCenterThemeActivity.setIntentHandled(activity, false);
                    Message message = Message.obtain();
                    message.what = 9;
                    message.obj = view;
                    MyCenterThemeActivity.getUiHandler(activity).sendMessageDelayed(message, 200L);
                }
                return;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        MyCenterThemeActivity.setLastTabIndex(activity, firstVisibleItem);
        MyCenterThemeActivity.setPendingIndex(activity, firstVisibleItem + visibleItemCount);
        // Loads more only when no scan is pending, loading is not complete, the list is non-empty
        // and the last visible row is the last item. For example, first 10 plus 8 visible equals
        // total 18.
        if ((MyCenterThemeActivity.isScanPending(activity)) || (MyCenterThemeActivity.isLoadComplete(activity)) || (totalItemCount == 0) || (firstVisibleItem + visibleItemCount != totalItemCount)) {
            return;
        }
        activity.markCurrentTabForRefresh();
        MyCenterThemeActivity.setScanPending(activity, true);
        MyCenterThemeActivity.startScanThread(activity);
    }
}
