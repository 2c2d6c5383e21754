/*
 * Dialog button handler that launches the system package installer on the APK at
 * Environment.APK_FILE_PATH. It does this through an ACTION_VIEW intent with the APK MIME type,
 * then cancels notification id 3.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;

public class InstallApkListener implements DialogInterface.OnClickListener{
	final AutoUpgradeReceiver receiver;

	public InstallApkListener(AutoUpgradeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			Intent apkIntent = new Intent(Intent.ACTION_VIEW);
			apkIntent.setDataAndType(Uri.fromFile(new File(
					Environment.APK_FILE_PATH)),
					"application/vnd.android.package-archive");
			// FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a
			// context that is not an Activity.
			apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AutoUpgradeReceiver.getContext(receiver).startActivity(apkIntent);
			NotificationManager mNotificationManager = (NotificationManager) AutoUpgradeReceiver.getContext(receiver).getSystemService(
					Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(3);
		}
}
