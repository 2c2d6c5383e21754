/*
 * Runs the main settings screen's dialogs from its message queue, holding the activity only weakly
 * and dropping messages once it is gone or finishing. what 1 replaces any visible action dialog
 * with a new one whose key listener consumes non-D-pad keys. what 2 shows a non-cancelable restore
 * dialog, unless a dialog is already showing, and wires confirm, cancel and back-key listeners
 * that reset the action state. Both dialogs are stored on the activity and read back through
 * getActionDialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

import java.lang.ref.WeakReference;

public class SettingsHandler extends Handler {
	
	/**
	 * Weak so that queued messages don't keep a closed settings activity alive.
	 */
	protected WeakReference<SogouIMESettings> settingsRef;
	
	public SettingsHandler(SogouIMESettings sogouIMESettings) {
		settingsRef = new WeakReference<SogouIMESettings>(sogouIMESettings);
	}

	@Override
	public void handleMessage(Message msg) {
		SogouIMESettings context = settingsRef.get();
		if (context == null || context.isFinishing()) {
			return;
		}
        switch (msg.what) {
	        case 1:
        		// Unlike what 2, what 1 dismisses a visible dialog and replaces it instead of
        		// keeping it.
        		if(SogouIMESettings.getActionDialog(context) != null && SogouIMESettings.getActionDialog(context).isShowing())
        			SogouIMESettings.getActionDialog(context).dismiss();
	            SogouIMESettings.setActionDialog(context, SettingManager.getInstance(context).createAlertDialog(context));
	            String title = context.getResources().getString(R.string.sogou_imelauncher_05c5);
	            SogouIMESettings.getActionDialog(context).setTitle(title);
	            String notes = context.getResources().getString(R.string.settings_handler_025c);
	            SogouIMESettings.getActionDialog(context).setMessage(notes);

	            DialogInterface.OnClickListener okListener = new SettingsPositiveListener(this, context);
	            SogouIMESettings.getActionDialog(context).setButton(DialogInterface.BUTTON_POSITIVE,
	                    context.getString(R.string.settings_handler_0032), okListener);

	            DialogInterface.OnClickListener cancelListener = new SettingsNegativeListener(this,context);
	            SogouIMESettings.getActionDialog(context).setButton(DialogInterface.BUTTON_NEGATIVE,
	                    context.getString(R.string.settings_handler_0026), cancelListener);

	            // Set before show() here. The filter consumes back, so this dialog closes only
	            // through its buttons.
	            SogouIMESettings.getActionDialog(context).setOnKeyListener(new SettingsBackKeyListener(this));

	            SogouIMESettings.getActionDialog(context).show();
	            break;
	        case 2:
	        	if(SogouIMESettings.getActionDialog(context) != null && SogouIMESettings.getActionDialog(context).isShowing())
        			return ;
	            // what 2 returns above while any stored dialog is visible, so it never replaces
	            // one.
	            SogouIMESettings.setActionDialog(context, SettingManager.getInstance(context).createAlertDialog(context));
	            String restoreTitle = context.getResources().getString(R.string.settings_confirm_listener_05b9);
	            SogouIMESettings.getActionDialog(context).setTitle(restoreTitle);
	            String restoreNotes = context.getResources().getString(R.string.settings_handler_04b3);
	            SogouIMESettings.getActionDialog(context).setMessage(restoreNotes);

	            DialogInterface.OnClickListener restoreOkListener = new SettingsConfirmListener(this,context);
	            SogouIMESettings.getActionDialog(context).setButton(DialogInterface.BUTTON_POSITIVE,
	                    context.getString(R.string.settings_handler_009c), restoreOkListener);

	            DialogInterface.OnClickListener restoreCancelListener = new SettingsCancelListener(this,context);
	            // The cancel label reuses the contact-dictionary dialog's cancel string.
	            SogouIMESettings.getActionDialog(context).setButton(DialogInterface.BUTTON_NEGATIVE,
	                    context.getString(R.string.contact_dict_dialog_handler_0089), restoreCancelListener);

	            // Non-cancelable, so back and outside touches don't dismiss it. The key listener
	            // added after show() still resets the action state on back.
	            SogouIMESettings.getActionDialog(context).setCancelable(false);
	            SogouIMESettings.getActionDialog(context).show();
	            SogouIMESettings.getActionDialog(context).setOnKeyListener(new SettingsKeyListener(this, context));
	            break;
	        // What 200 shows a warning through VersionAwareToggle. What 7 opens the resize window only
	        // when an IME instance exists.
	        case 200:
	        	VersionAwareToggle.getInstance(context).showActivityDialog(context.getString(R.string.settings_handler_0286), context);
	        	break;
	        case 7:
				if (SogouIME.instance != null) {
					SogouIME.instance.showKeyboardResizeWindow();
				}
				break;
        }
	}

}
