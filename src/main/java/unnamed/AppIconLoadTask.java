/*
 * Work unit that ExpressionBitmapCache.loadIcon submits to its two-thread pool; running it
 * performs the memory lookup, then the file lookup, on a pool thread rather than the caller's.
 */
package unnamed;

class AppIconLoadTask implements Runnable {

	final ExpressionBitmapCache owner;
	final String key;
	final Integer position;
	final BitmapCallback callback;

	AppIconLoadTask(ExpressionBitmapCache owner, String key, Integer position,
			BitmapCallback callback) {
		this.owner = owner;
		this.key = key;
		this.position = position;
		this.callback = callback;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		owner.dispatchLoad(key, position, callback);
	}

}
