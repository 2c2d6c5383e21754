/*
 * Posted after ExpressionIconLoader downloaded and saved a missing icon file; it reports success
 * through onIconLoaded, passing no bitmap.
 */
package unnamed;

class IconInternetNotifier implements Runnable {

	final ExpressionIconLoader owner;
	final IconLoadListener3 listener;
	final Integer position;

	IconInternetNotifier(ExpressionIconLoader owner,
			IconLoadListener3 listener, Integer position) {
		this.owner = owner;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void run() {
		listener.onIconLoaded(position);
	}

}
