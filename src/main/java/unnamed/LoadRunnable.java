/*
 * Pool task queued by ImageSyncLoader.loadImage; it runs loadImageAsync on a worker thread, so the
 * memory, disk and network lookups stay off the caller's thread.
 */
package unnamed;

class LoadRunnable implements Runnable {
	final ImageSyncLoader imageLoader;
	final String fileName;
	final String url;
	final Integer position;
	final PageListener listener;
	
	LoadRunnable(ImageSyncLoader imageLoader, String fileName, String url, Integer position, PageListener listener) {
		this.imageLoader = imageLoader;
		this.fileName  = fileName;
		this.url = url;
		this.position = position;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		this.imageLoader.loadImageAsync(fileName, url, position, listener);
	}
	
}
