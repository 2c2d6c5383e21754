/*
 * Calls owner.findIndex() and drops its return value, so no message is posted.
 */
package unnamed;

class ContactLoadRunnable implements Runnable {
	final ConfigStore owner;

	ContactLoadRunnable(ConfigStore owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.findIndex();
	}
}
