/*
 * Drives the contact-dictionary settings screen from its message queue, holding the activity only
 * weakly. Once the activity is gone or finishing, any message is dropped. Otherwise what 5
 * refreshes the summary and what 6 shows the sync prompt, unless one is already visible.
 * showDialog builds that prompt through SettingManager and stores it on the activity. It wires the
 * OK, cancel and back-key listeners, each of which resets the activity's pending code.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouIMEContactDictSettings;

import java.lang.ref.WeakReference;

public class ContactDictDialogHandler extends Handler {
	
	/**
	 * Weak so that messages still waiting in the queue don't keep a closed activity alive; get()
	 * returns null once it has been collected.
	 */
	protected WeakReference<SogouIMEContactDictSettings> settingsRef;
	
	public ContactDictDialogHandler(SogouIMEContactDictSettings sogouIMEContactDictSettings) {
		settingsRef = new WeakReference<SogouIMEContactDictSettings>(sogouIMEContactDictSettings);
	}

	@Override
	public void handleMessage(Message msg) {
		SogouIMEContactDictSettings context = settingsRef.get();
    	// Checked before any work, so a late message never touches a dead screen or opens a dialog
    	// on it.
    	if(context == null || context.isFinishing())
    		return ;
		super.handleMessage(msg);
        switch (msg.what) {
        	case 5:
        		SogouIMEContactDictSettings.refreshSummary(context);
        		break;
        	case 6:
        		// Repeated what-6 messages while the prompt is visible are ignored rather than
        		// stacking a second dialog.
        		if(SogouIMEContactDictSettings.getDialog(context) != null && SogouIMEContactDictSettings.getDialog(context).isShowing())
        			return ;
        		showDialog(context);
        		break;
        }
	}

	private void showDialog(SogouIMEContactDictSettings context) {
		// The new dialog is stored on the activity, and every later step reads it back through
		// getDialog, so it must be set first.
		SogouIMEContactDictSettings.setDialog(context, SettingManager.getInstance(
				context).createAlertDialog(context));

		String title = context.getResources().getString(R.string.contact_dict_dialog_handler_0543);
		SogouIMEContactDictSettings.getDialog(context).setTitle(title);
		// The message resource is formatted with the title string as its argument.
		SogouIMEContactDictSettings.getDialog(context).setMessage(context.getResources().getString(R.string.contact_dict_dialog_handler_009d, title));
		DialogInterface.OnClickListener knownListener = new ContactDictOkListener(this, context);
        SogouIMEContactDictSettings.getDialog(context).setButton(DialogInterface.BUTTON_POSITIVE,
        		context.getString(R.string.contact_dict_dialog_handler_008b), knownListener);
        
        DialogInterface.OnClickListener cancelListener = new ContactDictCancelListener(this, context);
        SogouIMEContactDictSettings.getDialog(context).setButton(DialogInterface.BUTTON_NEGATIVE,
        		context.getString(R.string.contact_dict_dialog_handler_0089), cancelListener);
        
        SogouIMEContactDictSettings.getDialog(context).show();

        // The key listener is attached after show(); it clears the pending code on back and lets
        // the key through.
        SogouIMEContactDictSettings.getDialog(context).setOnKeyListener(new ContactDictKeyListener(this, context));
	}

}
