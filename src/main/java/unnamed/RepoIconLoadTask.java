/*
 * Thread body for one BitmapCache.loadIcon call; started either at once or on resume, it runs the
 * memory, file and download lookup off the caller's thread and carries column and row to the
 * notifiers.
 */
package unnamed;

class RepoIconLoadTask implements Runnable {

	final BitmapCache owner;
	final ImageCallback listener;
	final String mKey;
	final String url;
	final Integer column;
	final Integer row;

	RepoIconLoadTask(BitmapCache owner, Integer column, Integer row, String mKey,
			String url, ImageCallback listener) {
		this.owner = owner;
		this.column = column;
		this.row = row;
		this.mKey = mKey;
		this.url = url;
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		owner.dispatchIconLoad(column, row, mKey, url, listener);
	}

}
