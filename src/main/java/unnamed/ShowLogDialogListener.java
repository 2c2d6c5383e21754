/*
 * Click listener that shows the activity's Logs intent extra in an alert dialog. Its positive
 * button hands off to SendLogClickListener, which shares that text.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.sohu.inputmethod.settings.LogFeedBackActivity;
import com.sohu.inputmethod.sogou.zui.R;

public class ShowLogDialogListener implements View.OnClickListener {
	final LogFeedBackActivity activity;

	public ShowLogDialogListener(LogFeedBackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(activity)
				.setIcon(R.drawable.btn_expandall)
				.setTitle("Stack Track")
				.setMessage(activity.getIntent().getStringExtra("Logs"))
				.setPositiveButton("Send it to developer", new SendLogClickListener(this))
				.show();
	}
}
