/*
 * Posted when neither memory nor file yields a bitmap; it reports only the position, through
 * onBitmapRequested, with no bitmap.
 */
package unnamed;

class AppIconMissNotifier implements Runnable {

	final ExpressionBitmapCache owner;
	final Integer position;
	final BitmapCallback callback;

	AppIconMissNotifier(ExpressionBitmapCache owner, BitmapCallback callback,
			Integer position) {
		this.owner = owner;
		this.callback = callback;
		this.position = position;
	}

	@Override
	public void run() {
		callback.onBitmapRequested(position);
	}

}
