/*
 * Click listener that shows a short thanks_log_tips toast, finishes the activity and then sends
 * its logs. The toast uses the application context, so it is not tied to the activity being
 * finished.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.settings.LogFeedBackActivity;
import com.sohu.inputmethod.sogou.zui.R;

public class ToastFinishListener implements View.OnClickListener {
	final LogFeedBackActivity activity;

	public ToastFinishListener(LogFeedBackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.thanks_log_tips), Toast.LENGTH_SHORT).show();
		activity.finish();
		LogFeedBackActivity.sendLogs(activity);
	}
}
