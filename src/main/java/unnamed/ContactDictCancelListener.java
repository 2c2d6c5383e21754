/*
 * Handles the negative button of the contact-dictionary prompt by resetting the settings
 * activity's pending code to 0.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.sogou.zui.SogouIMEContactDictSettings;

class ContactDictCancelListener implements DialogInterface.OnClickListener {

	final ContactDictDialogHandler handler;
	final SogouIMEContactDictSettings settings;

	ContactDictCancelListener(final ContactDictDialogHandler handler, final SogouIMEContactDictSettings settings) {
		this.handler = handler;
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The OK button and the back key also set the pending code to 0, so each of these three
        // ways out of the prompt leaves it at 0.
        SogouIMEContactDictSettings.setPendingCode(settings, 0);
	}

}
