/*
 * Calls owner.reload(false) for every change reported on the given handler, whatever the value of
 * selfChange.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class ContactsObserver extends ContentObserver {
	final ConfigStore owner;

	ContactsObserver(ConfigStore owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		owner.reload(false);
	}
}
