/*
 * Page-change callback for MyDictActivity that forwards scroll and selection events to the
 * activity's own page listener, when it has one, and records the selected page index.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.home.MyDictActivity;

public class MyDictPageListener implements PageChangeListener {

    final MyDictActivity activity;
    
    public MyDictPageListener(final MyDictActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (MyDictActivity.getPageListener(activity) != null) {
            MyDictActivity.getPageListener(activity).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int index, boolean notify) {
        if (MyDictActivity.getPageListener(activity) != null) {
            MyDictActivity.getPageListener(activity).onPageSelected(index, notify);
        }
        // Runs after the forward and even when no listener is set, so the activity's current page
        // always follows the selection.
        MyDictActivity.setCurrentPage(activity, index);
	}

}
