/*
 * Calls owner.findIndex() and reports through owner.handler: message 11 carrying the result as
 * arg1, or message 12 when the result is -1.
 */
package unnamed;

class ContactCountRunnable implements Runnable {
	final ConfigStore owner;

	ContactCountRunnable(ConfigStore owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int maxCount = owner.findIndex();

		if (maxCount != -1) {
			owner.handler.sendMessage(owner.handler
					.obtainMessage(11, maxCount, 0));
		} else {
			owner.handler.sendMessage(owner.handler.obtainMessage(12, 0, 0));
		}
	}
}
