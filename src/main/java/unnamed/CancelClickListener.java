package unnamed;

import android.view.View;

import com.sohu.inputmethod.dimensionalbarcode.CaptureActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

/**
 * Cancel tap of two hosts. Built with a CaptureActivity: stores the capture cancel status as false
 * so it persists, hides the cancel icon at once and counts the tap. Built with an
 * ExpressionGroupAdapter: holds the adapter only to reach its host; every click cancels the
 * package download.
 */
public class CancelClickListener implements View.OnClickListener {

	final CaptureActivity activity;

	final ExpressionGroupAdapter adapter;

	public CancelClickListener(CaptureActivity activity) {
		this.activity = activity;
		this.adapter = null;
	}

	CancelClickListener(ExpressionGroupAdapter groupAdapter)
	{
		adapter = groupAdapter;
		activity = null;
	}

	@Override
	public void onClick(View v) {
		if (adapter != null) {
			adapter.host.cancelPackageDownload();
			return;
		}
		SettingManager.getInstance(activity.getApplicationContext()).setCaptureCancelStatus(false);
        CaptureActivity.getCancelIcon(activity).setVisibility(View.INVISIBLE);
        StatisticsData.getInstance(activity.getApplicationContext()).clickCancelTioIconTimesInCaptureActivity++;
	}

}
