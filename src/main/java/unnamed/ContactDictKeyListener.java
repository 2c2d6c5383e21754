/*
 * Watches keys on the contact-dictionary prompt. A back key resets the activity's pending code to
 * 0, and returning false leaves every key for the dialog's normal handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sohu.inputmethod.sogou.zui.SogouIMEContactDictSettings;

class ContactDictKeyListener implements DialogInterface.OnKeyListener {

	final ContactDictDialogHandler handler;
	final SogouIMEContactDictSettings settings;

	ContactDictKeyListener(final ContactDictDialogHandler handler, final SogouIMEContactDictSettings settings) {
		this.handler = handler;
		this.settings = settings;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
            SogouIMEContactDictSettings.setPendingCode(settings, 0);
		}
		return false;
	}

}
