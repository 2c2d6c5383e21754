/*
 * Posted when the icon file already exists on disk, so no download ran; the listener gets
 * onIconLoaded exactly as after a download.
 */
package unnamed;

class IconMemoryHitNotifier implements Runnable {

	final ExpressionIconLoader owner;
	final Integer position;
	final IconLoadListener3 listener;

	IconMemoryHitNotifier(ExpressionIconLoader owner,
			IconLoadListener3 listener, Integer position) {
		this.owner = owner;
		this.listener = listener;
		this.position = position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		listener.onIconLoaded(position);
	}

}
