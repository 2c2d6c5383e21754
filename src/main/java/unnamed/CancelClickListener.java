package unnamed;

import android.view.View;

import com.sohu.inputmethod.dimensionalbarcode.CaptureActivity;
import com.sohu.inputmethod.settings.BigramInfoActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

/**
 * Cancel tap of three hosts. Built with a CaptureActivity: stores the capture cancel status as false
 * so it persists, hides the cancel icon at once and counts the tap. Built with an
 * ExpressionGroupAdapter: holds the adapter only to reach its host; every click cancels the
 * package download. Built with a BigramInfoActivity: drops the bigram dictionary download.
 */
public class CancelClickListener implements View.OnClickListener {

	final CaptureActivity activity;

	final ExpressionGroupAdapter adapter;

	final BigramInfoActivity bigram;

	public CancelClickListener(CaptureActivity activity) {
		this.activity = activity;
		this.adapter = null;
		this.bigram = null;
	}

	public CancelClickListener(BigramInfoActivity bigram) {
		this.activity = null;
		this.adapter = null;
		this.bigram = bigram;
	}

	CancelClickListener(ExpressionGroupAdapter groupAdapter)
	{
		adapter = groupAdapter;
		activity = null;
		bigram = null;
	}

	@Override
	public void onClick(View v) {
		if (bigram != null) {
			UpgradeClickListener.cancel(bigram);
			return;
		}
		if (adapter != null) {
			adapter.host.handleVirtualRecommendCancel();
			return;
		}
		SettingManager.getInstance(activity.getApplicationContext()).setCaptureCancelStatus(false);
        CaptureActivity.getCancelIcon(activity).setVisibility(View.INVISIBLE);
        StatisticsData.getInstance(activity.getApplicationContext()).clickCancelTioIconTimesInCaptureActivity++;
	}

}
