/*
 * Click handler for a close control: it marks the activity as clicked, appends "&close=1" to the
 * activity's shared result text, and finishes the current activity when one is present.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.status.StartSogouIMEActivity;

public class CloseClickListener3 implements View.OnClickListener {
	final StartSogouIMEActivity activity;

	public CloseClickListener3(StartSogouIMEActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StartSogouIMEActivity.setClicked(activity, true);
		StartSogouIMEActivity.getResultBuilder(activity).append(
				"&close=1");
		if (StartSogouIMEActivity.getCurrentActivity(activity) != null) {
			StartSogouIMEActivity.getCurrentActivity(activity).finish();
		}
	}

}
