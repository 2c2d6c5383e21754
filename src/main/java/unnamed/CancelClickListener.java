package unnamed;

import android.view.View;

import com.sohu.inputmethod.dimensionalbarcode.CaptureActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

/**
 * Stores the capture cancel status as false so it persists, hides the cancel icon at once and
 * counts the tap.
 */
public class CancelClickListener implements View.OnClickListener {

	final CaptureActivity activity;
	
	public CancelClickListener(CaptureActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		SettingManager.getInstance(activity.getApplicationContext()).setCaptureCancelStatus(false);
        CaptureActivity.getCancelIcon(activity).setVisibility(View.INVISIBLE);
        StatisticsData.getInstance(activity.getApplicationContext()).clickCancelTioIconTimesInCaptureActivity++;
	}

}
