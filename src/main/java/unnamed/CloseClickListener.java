/*
 * Closes the capture screen: any click on the attached view finishes the CaptureActivity passed
 * in.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.dimensionalbarcode.CaptureActivity;

public class CloseClickListener implements View.OnClickListener {

	final CaptureActivity activity;
	
	public CloseClickListener(CaptureActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();	
	}

}
