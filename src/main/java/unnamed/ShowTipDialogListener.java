/*
 * Click listener that shows the dictcell_popup tip dialog and hands the shown dialog to the
 * activity through setProgressDialog. The dialog's single button closes it via
 * DismissDialogListener2.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.sohu.inputmethod.settings.LogFeedBackActivity;
import com.sohu.inputmethod.sogou.zui.R;

public class ShowTipDialogListener implements View.OnClickListener {
	final LogFeedBackActivity activity;

	public ShowTipDialogListener(LogFeedBackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		LogFeedBackActivity.setProgressDialog(activity, new AlertDialog.Builder(activity)
				.setIcon(R.drawable.btn_expandall)
				.setTitle(R.string.dictcell_popup_title)
				.setMessage(R.string.dictcell_popup_tips)
				.setPositiveButton(R.string.dictcell_popup_button, new DismissDialogListener2(this))
				.show());
	}
}
