/*
 * Opens the picture-scan screen from the capture screen with request code 2, so its result returns
 * to CaptureActivity under that code. It also counts the button tap in the statistics and stores
 * the capture cancel status as false.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.dimensionalbarcode.CaptureActivity;
import com.sohu.inputmethod.dimensionalbarcode.scanpic.ScanPicActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class ScanPicClickListener implements View.OnClickListener {

	final CaptureActivity activity;
	
	public ScanPicClickListener(CaptureActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent startScanPicActivityIntent = new Intent(activity, ScanPicActivity.class);
		activity.startActivityForResult(startScanPicActivityIntent, 2);
		StatisticsData.getInstance(activity.getApplicationContext()).decodeQRPicByClickingButton++;
        SettingManager.getInstance(CaptureActivity.getActivity(activity).getApplicationContext()).setCaptureCancelStatus(false);
	}

}
