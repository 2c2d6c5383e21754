/*
 * Runs owner.findIndex() and posts the outcome to owner.handler: message 11 with the result in
 * arg1, or message 12 when it returns -1.
 */
package unnamed;

class ContactCountRetryRunnable implements Runnable {
	final ConfigStore owner;

	ContactCountRetryRunnable(ConfigStore owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int maxCount = owner.findIndex();
		if (maxCount != -1) {
			owner.handler.sendMessage(owner.handler
					.obtainMessage(11, maxCount, 0));
		} else
			owner.handler.sendMessage(owner.handler.obtainMessage(12, 0, 0));
	}
}
