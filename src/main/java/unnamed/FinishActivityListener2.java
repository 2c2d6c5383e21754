/*
 * Click listener that finishes the feedback activity and then calls
 * LogFeedBackActivity.sendFeedback. finish() only schedules the close, so the send still runs
 * during this click.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.LogFeedBackActivity;

public class FinishActivityListener2 implements View.OnClickListener {
	final LogFeedBackActivity activity;

	public FinishActivityListener2(LogFeedBackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		LogFeedBackActivity.sendFeedback(activity);
	}
}
