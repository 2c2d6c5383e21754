/*
 * Turns integer message codes into UI work on the theme activity: banner cycling, ending the
 * list's refresh or load states, moving the floating bar, installing a theme and showing progress.
 * The handler binds to the looper of the thread that constructs it, so every case touches views on
 * that thread. Code 1 re-schedules another code 1 on the activity's UI handler five seconds later,
 * which keeps the banner turning until someone removes message 1. Code 6 carries a list view in
 * msg.obj, as posted by ThemeListScrollListener2 after the list goes idle.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.evrovan.theme.SogouThemeActivity;
import com.evrovan.theme.ThemeItemInfo;

public class ThemeActivityHandler extends Handler {

	final SogouThemeActivity activity;

	public ThemeActivityHandler(final SogouThemeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			// advance the banner and schedule the next turn
			if (null != SogouThemeActivity.getBannerView(this.activity)) {
				if (SogouThemeActivity.getBannerView(this.activity).isCycling()) {
					SogouThemeActivity.getBannerView(this.activity).cycleNext();
				}

				// The re-post happens even when the banner is not cycling, so the five-second
				// check keeps running for as long as a banner view exists.
				SogouThemeActivity.getUiHandler(this.activity).removeMessages(1);
				SogouThemeActivity.getUiHandler(this.activity).sendEmptyMessageDelayed(1, 5000L);
			}
			return;
		// Ends a refresh: stops the loading state, clears adapter state, turns off
		// pull-to-refresh, shows the list and tells the activity the refresh is done.
		case 2:
			if (null != SogouThemeActivity.getThemeAdapter(this.activity)) {
				SogouThemeActivity.getThemeAdapter(this.activity).setLoading(false);
				SogouThemeActivity.getThemeAdapter(this.activity).clearState();
				SogouThemeActivity.getListView(this.activity).setPullRefreshEnable(false);
				SogouThemeActivity.getListView(this.activity).setVisibility(View.VISIBLE);
				SogouThemeActivity.getThemeAdapter(this.activity).notifyDataSetChanged();
				SogouThemeActivity.onRefreshDone(this.activity);
			}
			return;
		case 3:
			SogouThemeActivity.refreshThemeList(this.activity);
			return;
		// Ends a scroll pass without touching loading state: clears the scrolling flag so items
		// can load again and redraws the list.
		case 4:
			if (null != SogouThemeActivity.getThemeAdapter(this.activity)) {
				SogouThemeActivity.setScrolling(this.activity, false);
				SogouThemeActivity.getListView(this.activity).setPullRefreshEnable(false);
				SogouThemeActivity.getListView(this.activity).setVisibility(View.VISIBLE);
				SogouThemeActivity.getThemeAdapter(this.activity).notifyDataSetChanged();
			}
			return;
		// Calls refreshContent only when the adapter exists and at least one of the search or
		// footer views exists.
		case 5:
			if (null != SogouThemeActivity.getThemeAdapter(this.activity)) {
				if (null != SogouThemeActivity.getSearchView(this.activity) || null != SogouThemeActivity.getFooterView(this.activity)) {
					SogouThemeActivity.refreshContent(this.activity);
				}
			}
			return;
		case 6:
			if (msg.obj != null) {
				SogouThemeActivity.onListScrolled(this.activity, (AbsListView) msg.obj);
			}
			break;
		case 7:
			SogouThemeActivity.updateTitle(this.activity);
			break;
		// Example with top offset 100, bar height 48 and bottom padding 4: mode 0 places the bar
		// at 100 to 152, and any mode other than 0 or 1 places it at 52 to 104.
		case 8:
			// move the floating bar: arg1 selects the mode, arg2 is the scroll offset
			final int op = msg.arg1;
			final int offset = msg.arg2;
			if (op == 0) {
				if (null != SogouThemeActivity.getFloatingView(this.activity)) {
					SogouThemeActivity.getFloatingView(this.activity).setTop(SogouThemeActivity.getTopOffset(this.activity));
					SogouThemeActivity.getFloatingView(this.activity).setBottom(SogouThemeActivity.getTopOffset(this.activity) +
					SogouThemeActivity.getBarHeight(this.activity) +
					SogouThemeActivity.getBottomPadding(this.activity));
				 }
			} else if (op == 1) {
				if (null != SogouThemeActivity.getFloatingView(this.activity)) {
					// Mode 1 moves the bar only for offsets strictly between minus the bar height
					// and zero. Offset -20 gives 80 to 132, while 0 or -48 leave the bar where it
					// is.
					if (offset > -SogouThemeActivity.getBarHeight(this.activity) && offset < 0) {
						SogouThemeActivity.getFloatingView(this.activity).setTop(offset + SogouThemeActivity.getTopOffset(this.activity));
						SogouThemeActivity.getFloatingView(this.activity).setBottom(offset + SogouThemeActivity.getTopOffset(this.activity) +
						SogouThemeActivity.getBarHeight(this.activity) + SogouThemeActivity.getBottomPadding(this.activity));
					}
				}
			} else {
				if (null != SogouThemeActivity.getFloatingView(this.activity)) {
					SogouThemeActivity.getFloatingView(this.activity).setTop(SogouThemeActivity.getTopOffset(this.activity) - SogouThemeActivity.getBarHeight(this.activity));
					SogouThemeActivity.getFloatingView(this.activity).setBottom(SogouThemeActivity.getTopOffset(this.activity) +
					SogouThemeActivity.getBottomPadding(this.activity));
				}
			}
			return;
		// Codes 9 and 10 both end loading with pull-refresh and pull-load off; 9 enables the
		// adapter's top state and 10 its bottom state, and neither clears adapter state.
		case 9:
			if (null != SogouThemeActivity.getThemeAdapter(this.activity)) {
				SogouThemeActivity.getListView(this.activity).setPullRefreshEnable(false);
				SogouThemeActivity.getListView(this.activity).setPullLoadEnable(false);
				SogouThemeActivity.getThemeAdapter(this.activity).setTopEnabled(true);
				SogouThemeActivity.getThemeAdapter(this.activity).setLoading(false);
				SogouThemeActivity.getListView(this.activity).setVisibility(View.VISIBLE);
				SogouThemeActivity.getThemeAdapter(this.activity).notifyDataSetChanged();
				SogouThemeActivity.onRefreshDone(this.activity);
			}
			return;
		case 10:
			if (null != SogouThemeActivity.getThemeAdapter(this.activity)) {
				SogouThemeActivity.getListView(this.activity).setPullRefreshEnable(false);
				SogouThemeActivity.getListView(this.activity).setPullLoadEnable(false);
				SogouThemeActivity.getThemeAdapter(this.activity).setBottomEnabled(true);
				SogouThemeActivity.getThemeAdapter(this.activity).setLoading(false);
				SogouThemeActivity.getListView(this.activity).setVisibility(View.VISIBLE);
				SogouThemeActivity.getThemeAdapter(this.activity).notifyDataSetChanged();
				SogouThemeActivity.onRefreshDone(this.activity);
			}
			return;
		case 11:
			// msg.obj must be a ThemeItemInfo or null, since it is cast directly.
			this.activity.installTheme((ThemeItemInfo) msg.obj);
			break;
		case 12:
			// Dropping any queued code 12 first means repeated dismiss requests result in a single
			// dismissal.
			removeMessages(12);
			SogouThemeActivity.dismissProgress(this.activity);
			return;
		case 13:
			SogouThemeActivity.showProgress(this.activity);
			return;
		case 14:
			SogouThemeActivity.getProgressView(this.activity).setVisibility(View.VISIBLE);
			return;
		case 15:
			SogouThemeActivity.getProgressView(this.activity).setVisibility(View.GONE);
			return;
		case 16:
			SogouThemeActivity.showEmptyHint(this.activity);
			return;
		// Unknown codes are ignored.
		default:
			break;
		}

	}

}
