package unnamed;

import android.view.View;

import com.sohu.inputmethod.dimensionalbarcode.CaptureActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

/**
 * Only counts taps on the tip text in the capture screen statistics.
 */
public class TipClickListener implements View.OnClickListener {

	final CaptureActivity activity;
	
	public TipClickListener(CaptureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		StatisticsData.getInstance(activity.getApplicationContext()).clickTipTextviewTimesInCaptureActivity++;
	}

}
