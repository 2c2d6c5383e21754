package unnamed;

import android.view.View;

import com.sohu.inputmethod.dimensionalbarcode.CaptureActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;

/**
 * Tip tap of two hosts. In the capture screen it only counts taps on the tip text in the
 * statistics. In the tab screen a tap on the recommend pop hides the pop and opens the recommend
 * tab (3).
 */
public class TipClickListener implements View.OnClickListener {

	final CaptureActivity activity;

	final SogouIMETabActivity tabActivity;
	
	public TipClickListener(CaptureActivity activity) {
		this.activity = activity;
		this.tabActivity = null;
	}

	public TipClickListener(SogouIMETabActivity tabActivity) {
		this.tabActivity = tabActivity;
		this.activity = null;
	}
	
	@Override
	public void onClick(View v) {
		if (tabActivity != null) {
			SogouIMETabActivity.getRecommendPopLayout(tabActivity).setVisibility(View.GONE);
			tabActivity.onTabChange(3, SogouIMETabActivity.getCurrentTab(tabActivity));
			return;
		}
		StatisticsData.getInstance(activity.getApplicationContext()).clickTipTextviewTimesInCaptureActivity++;
	}

}
