/*
 * Keeps the activity's floating bar in step with the theme list and controls loading while the
 * list moves. Touch scrolls and flings cancel icon loads, drop any pending message 6 and mark the
 * activity as scrolling. When the list goes idle, the listener posts message 6 with the list 200
 * ms later, so onListScrolled runs only if no new scroll starts within that time. onScroll moves
 * the bar with the list's second row, and both callbacks leave the bar alone while the adapter is
 * loading at either end.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.evrovan.theme.SogouThemeActivity;

public class ThemeListScrollListener2 implements AbsListView.OnScrollListener {

	final SogouThemeActivity activity;
	/**
	 * The same params object is changed and set again on every update, so only its top margin ever
	 * varies.
	 */
	RelativeLayout.LayoutParams layoutParams;

	public ThemeListScrollListener2(SogouThemeActivity activity) {
		super();
		this.activity = activity;
		this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			if(this.activity.iconCache != null) {
				this.activity.iconCache.cancelAll();
			}
			if (SogouThemeActivity.getUiHandler(this.activity).hasMessages(6)) {
				SogouThemeActivity.getUiHandler(this.activity).removeMessages(6);
			}
			SogouThemeActivity.setScrolling(this.activity, true);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if(this.activity.iconCache != null) {
				this.activity.iconCache.cancelAll();
			}
			if (SogouThemeActivity.getUiHandler(this.activity).hasMessages(6)) {
				SogouThemeActivity.getUiHandler(this.activity).removeMessages(6);
			}
			SogouThemeActivity.setScrolling(this.activity, true);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Idle handling runs only while the activity allows scrolling; otherwise no message 6
			// is posted.
			if (SogouThemeActivity.isScrollEnabled(this.activity)) {
				SogouThemeActivity.setScrolling(this.activity, false);
				
				if ((SogouThemeActivity.getThemeAdapter(this.activity) != null)
					&& (SogouThemeActivity.getThemeAdapter(this.activity).loadingTop || SogouThemeActivity.getThemeAdapter(this.activity).loadingBottom)) {
					return;
				}
				// Position 1 is left to onScroll, which places the bar by pixel.
				if (view.getFirstVisiblePosition() == 0) {
					if (null != SogouThemeActivity.getFloatingView(activity)) {
						layoutParams.topMargin = SogouThemeActivity.getTopOffset(activity);
						SogouThemeActivity.getFloatingView(activity).setLayoutParams(layoutParams);
					}
				} else if(view.getFirstVisiblePosition()>1){
					if (null != SogouThemeActivity.getFloatingView(activity)) {
						layoutParams.topMargin = SogouThemeActivity.getTopOffset(activity) - SogouThemeActivity.getBarHeight(activity);
						SogouThemeActivity.getFloatingView(activity).setLayoutParams(layoutParams);
					}
				}

				final Message scrollMsg = Message.obtain();
				scrollMsg.what = 6;
				scrollMsg.obj = view;
				SogouThemeActivity.getUiHandler(this.activity).sendMessageDelayed(scrollMsg, 200L);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Example with top offset 100 and bar height 48: if the first child's top is -20 while
	 * position 1 leads, the margin becomes 80. A top of -60 clamps the margin to 52, and a top of
	 * 5 gives 100.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if ((SogouThemeActivity.getThemeAdapter(activity) != null)
				&& (SogouThemeActivity.getThemeAdapter(activity).loadingTop || SogouThemeActivity.getThemeAdapter(activity).loadingBottom)) {
			return;
		}
		// Stays 0 when the list has no children, which keeps the bar fully shown at position 1.
		int temp = 0;
		final View c = view.getChildAt(0);
		if (c != null) {
			temp = c.getTop();
		}
		if (firstVisibleItem == 0) {
			if (null != SogouThemeActivity.getFloatingView(activity)) {
				layoutParams.topMargin = SogouThemeActivity.getTopOffset(activity);
				SogouThemeActivity.getFloatingView(activity).setLayoutParams(layoutParams);
			}
		} else if(firstVisibleItem == 1){
			if (null != SogouThemeActivity.getFloatingView(activity)) {
				if (temp >= -SogouThemeActivity.getBarHeight(activity) && temp <= 0) {
					layoutParams.topMargin = SogouThemeActivity.getTopOffset(activity) + temp;
					SogouThemeActivity.getFloatingView(activity).setLayoutParams(layoutParams);
				} else if (temp < -SogouThemeActivity.getBarHeight(activity)) {
					layoutParams.topMargin = SogouThemeActivity.getTopOffset(activity) - SogouThemeActivity.getBarHeight(activity);
					SogouThemeActivity.getFloatingView(activity).setLayoutParams(layoutParams);
				} else if (temp > 0) {
					layoutParams.topMargin = SogouThemeActivity.getTopOffset(activity);
					SogouThemeActivity.getFloatingView(activity).setLayoutParams(layoutParams);
				}
			}
		} else {
			// From position 2 onward the bar stays collapsed by its full height.
			if (null != SogouThemeActivity.getFloatingView(activity)) {
				layoutParams.topMargin = SogouThemeActivity.getTopOffset(activity) - SogouThemeActivity.getBarHeight(activity);
				SogouThemeActivity.getFloatingView(activity).setLayoutParams(layoutParams);
			}
		}

	}

}
