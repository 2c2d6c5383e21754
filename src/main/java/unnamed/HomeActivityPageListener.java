/*
 * Recolors the home activity's tabs for the newly selected page index; scroll progress and
 * scroll-state changes are ignored.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;

public class HomeActivityPageListener implements PageChangeListener {

	final SogouIMEHomeActivity activity;
	
	public HomeActivityPageListener(SogouIMEHomeActivity sogouIMEHomeActivity) {
		this.activity = sogouIMEHomeActivity;
	}

	@Override
	public void onPageSelected(int position, boolean smoothScroll) {
		// Only the position is passed on; the smoothScroll flag has no effect.
		SogouIMEHomeActivity.applyTabColors(activity, position);	
	}

	@Override
	public void onPageScrolled(int offset, float position, int scrollOffset) {	
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

}
