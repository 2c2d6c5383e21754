/*
 * Positive-button listener of the log dialog: it shares the log as plain text through an
 * ACTION_SEND intent and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sohu.inputmethod.settings.LogFeedBackActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

class SendLogClickListener implements DialogInterface.OnClickListener {
	final ShowLogDialogListener owner;

	SendLogClickListener(ShowLogDialogListener showLogDialogListener) {
		this.owner = showLogDialogListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		SettingManager settingManager = SettingManager.getInstance(LogFeedBackActivity.getActivityContext(owner.activity));
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The text is the Logs extra, then "|||", then device id, channel, version name and the
		// device_info string joined with '&', e.g. "trace|||id&ch&ver&info".
		intent.putExtra(
				android.content.Intent.EXTRA_TEXT,
				owner.activity.getIntent().getStringExtra("Logs")
						+ "|||"
						+ settingManager.getDeviceUniqueId()
						+ "&"
						+ settingManager.getApkChannel()
						+ "&"
						+ settingManager.getVersionName()
						+ "&"
						+ LogFeedBackActivity.getActivityContext(owner.activity)
								.getString(R.string.device_info));

		// The same intent is started if either the direct send check or the chooser check
		// resolves. If neither does, nothing starts, but the dialog is still dismissed below.
		if (Environment.canResolveSend(owner.activity.getApplicationContext(), intent, null)) {
			owner.activity.startActivity(intent);
		} else if (Environment.canResolveChooser(owner.activity.getApplicationContext(), intent, null)) {
			owner.activity.startActivity(intent);
		}
		dialogInterface.dismiss();
	}
}
