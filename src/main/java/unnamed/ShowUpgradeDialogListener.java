/*
 * Dialog button handler that starts a dictionary upgrade. It cancels notification id 1 and builds
 * a new alert on the receiver's context. It then dismisses the clicked dialog and shows the new
 * alert. Finally it calls DictUpgradeManager.upgrade and replaces the alert's message with a
 * second string.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class ShowUpgradeDialogListener implements DialogInterface.OnClickListener{
	final AutoUpgradeReceiver receiver;

	public ShowUpgradeDialogListener(AutoUpgradeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			NotificationManager mNotificationManager = (NotificationManager) AutoUpgradeReceiver.getContext(receiver).getSystemService(
					Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(1);

			AlertDialog alertDialog = new AlertDialog.Builder(AutoUpgradeReceiver.getContext(receiver))
					.setIcon(R.drawable.logo)
					.setNegativeButton(R.string.auto_upgrade_receiver_032e, null)
					.setTitle(R.string.auto_upgrade_receiver_0546)
					.setMessage(AutoUpgradeReceiver.getContext(receiver).getString(R.string.show_upgrade_dialog_listener_0613))
					.create();
			Window alertDialogWindow = alertDialog.getWindow();
			WindowManager.LayoutParams alertDialogBuilderAttributes = alertDialogWindow
					.getAttributes();
			// attach the dialog to the input view's window when the IME is showing
			 if (SogouIME.instance != null && SogouIME.instance.getInputView() != null) {
	
			alertDialogBuilderAttributes.token = SogouIME.instance
					.getInputView().getWindowToken();
			alertDialogBuilderAttributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			alertDialogWindow.setAttributes(alertDialogBuilderAttributes);
			alertDialogWindow
					.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);}
			// The clicked dialog is dismissed before the new alert is shown. If show fails, the
			// exception is caught and ignored so the upgrade below still starts.
			dialog.dismiss();
			try{
				alertDialog.show();
			}catch(Exception e){}
			

			// The message is changed only after upgrade() returns, so the alert shows the first
			// string while that call runs.
			DictUpgradeManager
					.getInstance().upgrade();
			alertDialog
					.setMessage(AutoUpgradeReceiver.getContext(receiver).getString(R.string.show_upgrade_dialog_listener_0612));

		}
}
