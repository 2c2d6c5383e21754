/*
 * When a page is selected, restarts the five-second banner timer and marks the matching tab
 * indicator selected while clearing every other one.
 */
package unnamed;

import android.view.View;

import com.evrovan.theme.SogouThemeActivity;

public class TabSelectListener2 implements OnPageSelectedCallback {
	final SogouThemeActivity activity;
	
	public TabSelectListener2(SogouThemeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override public void onPageSelected(final int position) {
		if (null != SogouThemeActivity.getTabContainer(activity)) {
			
			// Removing message 1 first leaves a single pending banner tick, so a page change
			// postpones the next automatic turn instead of queuing a second one.
			SogouThemeActivity.getUiHandler(activity).removeMessages(1);
			SogouThemeActivity.getUiHandler(activity).sendEmptyMessageDelayed(1,
					5000L);
			
			// tab indicator ids are the page position offset by 128
			final int childCount = SogouThemeActivity.getTabContainer(activity).getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View view = SogouThemeActivity.getTabContainer(activity).getChildAt(i);
				// Example: position 2 selects the child with id 130; null children are skipped.
				if (view != null && view.getId() == position + 128) {
					view.setSelected(true);
				} else if (view != null) {
					view.setSelected(false);
				}
			}
		}
	}

}
