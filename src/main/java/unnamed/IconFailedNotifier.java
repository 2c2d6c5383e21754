/*
 * Posted when the icon file was absent and the download failed; reports the position through
 * onIconFailed on the handler's thread.
 */
package unnamed;

class IconFailedNotifier implements Runnable {

	final ExpressionIconLoader owner;
	final IconLoadListener3 listener;
	final Integer position;

	IconFailedNotifier(ExpressionIconLoader owner,
			IconLoadListener3 listener, Integer position) {
		this.owner = owner;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void run() {
		listener.onIconFailed(position);
	}

}
