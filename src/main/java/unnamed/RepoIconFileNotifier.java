/*
 * Posted by BitmapCache after a memory miss when the icon decoded from its saved file; running it
 * hands the bitmap with its column and row to the listener.
 */
package unnamed;

import android.graphics.Bitmap;

class RepoIconFileNotifier implements Runnable {

	final BitmapCache owner;
	final ImageCallback listener;
	final Integer column;
	final Integer row;
	final Bitmap bitmap;

	RepoIconFileNotifier(BitmapCache owner, ImageCallback listener,
			Integer column, Integer row, Bitmap bitmap) {
		this.owner = owner;
		this.listener = listener;
		this.column = column;
		this.row = row;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		listener.onImageLoaded(column, row, bitmap);
	}

}
