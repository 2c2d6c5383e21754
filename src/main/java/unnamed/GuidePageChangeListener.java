/*
 * Pager callback for FanLingxiPanel: each page change is counted, loads the page if it is
 * unloaded, and tells the input method the new index; before showResults or after release it is
 * ignored.
 */
package unnamed;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class GuidePageChangeListener implements OnGuidePageChangeListener {
	
	final FanLingxiPanel panel;
	
	GuidePageChangeListener(FanLingxiPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onPageSelected(int index) {
		if (panel.pageTypes == null || panel.pageLoaded == null)
			return;
		
		StatisticsData.getInstance(panel.context).tC++;
		
		if (!panel.pageLoaded[index])
			panel.loadPage(index);
		
		if (SogouIME.instance != null)
			SogouIME.instance.notifyKeyboardAnimation(index);
	}
	
}
