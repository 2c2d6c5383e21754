/*
 * Drives the dictionary-upgrade dialogs of an UpgradeDictDialog from messages. Code 0 replaces any
 * alert with the progress dialog, and 1 dismisses both. Code 2 builds a fresh alert reporting a
 * result chosen by arg1, 3 starts the upgrade, and 4 builds a retry prompt. Dialogs are read
 * through UpgradeDictDialog's static accessors on every step, so each case works on the instance
 * stored at that moment. The click listeners created here hold this handler and reach the dialog
 * through its field.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.UpgradeDictDialog;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.ArrayList;

public class UpgradeDictHandler extends Handler {
	/**
	 * Package-visible so the Open, Retry and Service click listeners can reach the dialog through
	 * the handler they hold.
	 */
	final UpgradeDictDialog dialog;

	public UpgradeDictHandler(UpgradeDictDialog dialog) {
		this.dialog = dialog;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (UpgradeDictDialog.getAlertDialog(dialog) != null) {
				UpgradeDictDialog.getAlertDialog(dialog).dismiss();
			}
			// The progress dialog must already exist here, because it is shown without a null
			// check.
			UpgradeDictDialog.getProgressDialog(dialog).show();
			break;
		case 1:
			if (UpgradeDictDialog.getProgressDialog(dialog) != null) {
				UpgradeDictDialog.getProgressDialog(dialog).dismiss();
			}
			if (UpgradeDictDialog.getAlertDialog(dialog) != null) {
				UpgradeDictDialog.getAlertDialog(dialog).dismiss();
			}
			break;
		case 2:
			// Each result report first adds one to the shared statistics upgrade count.
			StatisticsData.getInstance(UpgradeDictDialog.getOwnerContext(dialog)).upgradeCount++;
			// A new alert replaces the stored one for every result, so the buttons and message of
			// an earlier result never carry over. Its default positive button uses the dialog's
			// cancel listener.
			UpgradeDictDialog.setAlertDialog(dialog, SettingManager
					.getInstance(dialog.getContext()).createAlertDialog(
							UpgradeDictDialog.getOwnerContext(dialog)));

			UpgradeDictDialog.getAlertDialog(dialog).setTitle(
					dialog.getContext().getResources().getString(
							R.string.upgrade_dict_handler_05dc));
			UpgradeDictDialog.getAlertDialog(dialog).setButton(DialogInterface.BUTTON_POSITIVE,
					dialog.getContext().getString(R.string.auto_upgrade_receiver_032e),
					UpgradeDictDialog.getCancelListener(dialog));

			// If dismissing the progress dialog throws, the case ends here and no result alert is
			// shown.
			try {
				if (UpgradeDictDialog.getProgressDialog(dialog) != null
						&& UpgradeDictDialog.getProgressDialog(dialog).isShowing())
					UpgradeDictDialog.getProgressDialog(dialog).dismiss();
			} catch (Exception e) {
				break;
			}

			String message = "";

			int msgArg1 = msg.arg1;
			// Codes not listed get the same generic text as 0, and 6 shows nothing.
			switch (msgArg1) {
			case 0:
				message = UpgradeDictDialog.getOwnerContext(dialog).getString(
						R.string.ime_message_handler_0233);
				UpgradeDictDialog.getAlertDialog(dialog).setMessage(message);
				UpgradeDictDialog.getAlertDialog(dialog).show();
				break;
			case 1:
				message = dialog.getContext().getResources().getString(
						R.string.login_handler_023d);
				UpgradeDictDialog.getAlertDialog(dialog).setMessage(message);
				// Replaces the positive button set above with one that starts a new check, and
				// adds a negative button that uses the cancel listener.
				UpgradeDictDialog.getAlertDialog(dialog).setButton(DialogInterface.BUTTON_POSITIVE,
						dialog.getContext().getString(R.string.login_handler_002f),
						new UpgradeDictOpenClickListener(this));
				UpgradeDictDialog.getAlertDialog(dialog).setButton(DialogInterface.BUTTON_NEGATIVE,
						dialog.getContext().getString(R.string.login_handler_0030),
						UpgradeDictDialog.getCancelListener(dialog));
				UpgradeDictDialog.getAlertDialog(dialog).show();
				break;
			case 4:
				// Before showing results, records the current time and turns suggestions on.
				SettingManager.getInstance(dialog.getContext())
						.setDateAndTime(System.currentTimeMillis());
				SettingManager.getInstance(dialog.getContext())
						.setSuggestionOn(true);
				// 显示能升级的词库
				ArrayList results = UpgradeDictDialog.getUpgradeChecker(dialog).getTexts();
				// For a non-empty list the checker's result string is shown; otherwise it is
				// overwritten by the same fixed text used for code 30.
				if (results != null && (!results.equals(""))
						&& results.size() != 0) {
					UpgradeDictDialog.getAlertDialog(dialog).setMessage(UpgradeDictDialog.getUpgradeChecker(dialog).getResultString());
					UpgradeDictDialog.getAlertDialog(dialog).show();
				} else {
					UpgradeDictDialog.getAlertDialog(dialog).setMessage(UpgradeDictDialog.getUpgradeChecker(dialog).getResultString());
					message = dialog.getContext().getResources().getString(
							R.string.upgrade_dict_handler_0241);
					UpgradeDictDialog.getAlertDialog(dialog).setMessage(message);
					UpgradeDictDialog.getAlertDialog(dialog).show();
				}
				break;
			case 5:
				message = dialog.getContext().getResources().getString(
						R.string.upgrade_dict_handler_0270);
				UpgradeDictDialog.getAlertDialog(dialog).setMessage(message);
				UpgradeDictDialog.getAlertDialog(dialog).show();
				break;
			case 6:
				break;
			case 30:
				message = dialog.getContext().getResources().getString(
						R.string.upgrade_dict_handler_0241);
				UpgradeDictDialog.getAlertDialog(dialog).setMessage(message);
				UpgradeDictDialog.getAlertDialog(dialog).show();
				break;
			case 32:
				message = dialog.getContext().getResources().getString(
						R.string.upgrade_dict_handler_0343);
				UpgradeDictDialog.getAlertDialog(dialog).setMessage(message);
				UpgradeDictDialog.getAlertDialog(dialog).show();
				break;
			case 33:
				message = dialog.getContext().getResources().getString(
						R.string.upgrade_dict_handler_0344);
				UpgradeDictDialog.getAlertDialog(dialog).setMessage(message);
				UpgradeDictDialog.getAlertDialog(dialog).show();
				break;
			default:
				message = UpgradeDictDialog.getOwnerContext(dialog).getString(
						R.string.ime_message_handler_0233);

				UpgradeDictDialog.getAlertDialog(dialog).setMessage(message);
				UpgradeDictDialog.getAlertDialog(dialog).show();
			}

			break;
		case 3:
			// The retry button queues this message followed by 0.
			UpgradeDictDialog.performUpgrade(dialog);
			break;
		case 4:

			// Builds a fresh prompt: its positive button retries the upgrade and its negative
			// button cancels the dialog's pending request through BackgroundService.
			UpgradeDictDialog.setAlertDialog(dialog, SettingManager
					.getInstance(dialog.getContext()).createAlertDialog(
							UpgradeDictDialog.getOwnerContext(dialog)));

			UpgradeDictDialog.getAlertDialog(dialog).setTitle(
					dialog.getContext().getResources().getString(
							R.string.feed_back_handler_05db));
			UpgradeDictDialog.getAlertDialog(dialog).setMessage(
					dialog.getContext().getResources().getString(
							R.string.feed_back_handler_0287));
			UpgradeDictDialog.getAlertDialog(dialog).setButton(DialogInterface.BUTTON_POSITIVE,
					dialog.getContext().getString(R.string.feed_back_handler_0031),
					new UpgradeDictRetryClickListener(this));
			UpgradeDictDialog.getAlertDialog(dialog).setButton(DialogInterface.BUTTON_NEGATIVE,
					dialog.getContext().getString(R.string.feed_back_handler_002c),
					new UpgradeDictServiceClickListener(
							this));

			UpgradeDictDialog.getAlertDialog(dialog).show();
			break;
		default:
			break;
		}
	}
}
