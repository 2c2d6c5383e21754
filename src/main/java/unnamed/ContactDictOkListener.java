/*
 * Positive-button handler for the contact-dictionary prompt. It clears the pending code, starts a
 * contact sync through the activity's dictionary manager and updates the prompt statistics.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIMEContactDictSettings;

class ContactDictOkListener implements DialogInterface.OnClickListener {

	final ContactDictDialogHandler handler;
	final SogouIMEContactDictSettings settings;

	ContactDictOkListener(final ContactDictDialogHandler handler, final SogouIMEContactDictSettings settings) {
		this.handler = handler;
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        SogouIMEContactDictSettings.setPendingCode(settings, 0);
		SogouIMEContactDictSettings.getDictManager(settings).syncContacts(settings);
		// Counts one more prompt and turns the prompt flag off in the shared statistics record.
		StatisticsData.getInstance(settings).promptCount ++;
		StatisticsData.getInstance(settings).promptEnabled = false;
	}

}
