/*
 * Runs work on the handler's thread for an AutoUpgradeReceiver, chosen by the message's what code.
 * Every branch reaches the receiver's context through AutoUpgradeReceiver.getContext. Some codes
 * post notifications with ids 2 and 4. Other codes hand off to static receiver helpers: theme
 * advertisement, installing an APK named in the message data, and an update-alive request. Codes
 * not listed here are ignored.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.AccountList;
import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sogou.R;

public class AutoUpgradeHandler extends Handler{
	final AutoUpgradeReceiver receiver;

	public AutoUpgradeHandler(AutoUpgradeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {

		NotificationManager mNotificationManager = (NotificationManager) AutoUpgradeReceiver.getContext(receiver).getSystemService(Context.NOTIFICATION_SERVICE);
		switch (msg.what) {

			// Code 1 first clears legacy setting keys, then posts notification id 2, then turns
			// off auto sync. Tapping the notification opens AccountList.
			case 1:
				AutoUpgradeReceiver.logMessage("sim card changed");
				AutoUpgradeReceiver.logMessage("set login status false");
				SettingManager.getInstance(AutoUpgradeReceiver.getContext(receiver)).clearLegacyKeys();

				CustomNotification notifier1 = new CustomNotification(AutoUpgradeReceiver.getContext(receiver),null );
				if (notifier1 != null){

					Intent intent = new Intent(AutoUpgradeReceiver.getContext(receiver),AccountList.class);
					long[] vt1 = { 100, 250, 100, 500 };
					notifier1.showVibrateNotification(2,
							AutoUpgradeReceiver.getContext(receiver).getString(R.string.auto_upgrade_handler_0623),
							AutoUpgradeReceiver.getContext(receiver).getString(R.string.auto_upgrade_handler_0625),
							AutoUpgradeReceiver.getContext(receiver).getString(R.string.auto_upgrade_handler_0623),
							"",
							R.drawable.logo_error_large,
							R.drawable.logo_error,
							vt1, intent);
				}
				
				SettingManager.getInstance(AutoUpgradeReceiver.getContext(receiver)).disableAutoSync();
				break;
	
			// Code 11 posts notification id 4. Its intent targets AutoUpgradeReceiver itself with
			// the action string set below.
			case 11:
				CustomNotification notifier2 = new CustomNotification(AutoUpgradeReceiver.getContext(receiver),null );
				if (notifier2 != null){

					Intent intent = new Intent(AutoUpgradeReceiver.getContext(receiver),AutoUpgradeReceiver.class);
					intent.setAction("sogou.action.installed.sdcard.dialog");
					String title = AutoUpgradeReceiver.getContext(receiver).getString(R.string.auto_upgrade_handler_0231);
					notifier2.showIntentNotification(4,
							title,
							AutoUpgradeReceiver.getContext(receiver).getString(R.string.auto_upgrade_handler_0577),
							title,
							"",
							R.drawable.logo_error_large,
							R.drawable.logo_error, intent);
				}
				break;
	
			case 12:
				AutoUpgradeReceiver.startThemeAdvertisement(receiver);
				break;
	
			// The sender must put "apkpath" and "notifyid" in the message's Bundle. A missing int
			// reads as 0 and a missing string as null.
			case 24:
				AutoUpgradeReceiver.installApkFor(receiver, msg.getData().getString("apkpath"), msg.getData().getInt("notifyid"));
				break;
	
			case 27:
				AutoUpgradeReceiver.requestUpdateAlive(receiver);
				break;
	
			default:
				break;
		}
	}
}
