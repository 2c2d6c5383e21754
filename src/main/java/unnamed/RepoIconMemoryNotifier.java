/*
 * Posted by BitmapCache when the key's bitmap is still held in its soft-reference map, so neither
 * disk nor network was touched; it passes the bitmap with its column and row to onImageLoaded.
 */
package unnamed;

import android.graphics.Bitmap;

class RepoIconMemoryNotifier implements Runnable {

	final BitmapCache owner;
	final ImageCallback listener;
	final Integer column;
	final Integer row;
	final Bitmap bitmap;

	RepoIconMemoryNotifier(BitmapCache owner,
			ImageCallback listener, Integer column, Integer row, Bitmap bitmap) {
		this.owner = owner;
		this.listener = listener;
		this.column = column;
		this.row = row;
		this.bitmap = bitmap;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		listener.onImageLoaded(column, row, bitmap);
	}

}
