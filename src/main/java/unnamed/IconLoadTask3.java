/*
 * Thread body created by ExpressionIconLoader.loadIcon; run does the file check and any download
 * on that new thread, keeping network and disk work off the caller's thread.
 */
package unnamed;

class IconLoadTask3 implements Runnable {

	final ExpressionIconLoader owner;
	final IconLoadListener3 listener;
	final String mKey;
	final String url;
	final Integer position;

	IconLoadTask3(ExpressionIconLoader owner, Integer position, String mKey,
			String url, IconLoadListener3 listener) {
		this.owner = owner;
		this.position = position;
		this.mKey = mKey;
		this.url = url;
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		owner.dispatchIconLoad(position, mKey, url, listener);
	}

}
