/*
 * Click handler for a dialog button tied to one notification id. On click it bumps the gw
 * statistics counter and cancels that notification through NotificationManager. It also pauses the
 * shared ProgressNotifier if one exists.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class CancelNotificationListener implements DialogInterface.OnClickListener{
	final AutoUpgradeReceiver receiver;
	final int notificationId;
	public CancelNotificationListener(AutoUpgradeReceiver receiver,
			int notificationId) {
		this.receiver = receiver;
		this.notificationId = notificationId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			StatisticsData.getInstance(AutoUpgradeReceiver.getContext(receiver)).gw++;
			NotificationManager mNotificationManager = (NotificationManager) AutoUpgradeReceiver.getContext(receiver).getSystemService(
					Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(notificationId);

			// ProgressNotifier.instance is a static that may be null when no progress notifier has
			// been created, hence the check.
			if (ProgressNotifier.instance != null)
				ProgressNotifier.instance.setPaused(true);
		}
}
