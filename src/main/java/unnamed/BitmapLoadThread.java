/*
 * Fetches a full image and its thumbnail from the owner's image cache on a thread of its own. It
 * then reports to the owner's handler, with the target button in message.obj.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageButton;

//加载两张图片后通知handler
class BitmapLoadThread extends Thread {
	final HotdictPageManager owner;
	final String imageUrl;
	final String thumbUrl;
	final ImageButton imageButton;

	BitmapLoadThread(HotdictPageManager manager, String image, String thumb, ImageButton button) {
		owner = manager;
		imageUrl = image;
		thumbUrl = thumb;
		imageButton = button;
	}

	public void run() {
		Bitmap thumbBitmap = null;
		Bitmap bitmap;
		// With no cache, both bitmaps stay null, and the failure message is sent.
		if (owner.imageCache != null) {
			bitmap = owner.imageCache.loadBitmap(imageUrl, true);
		} else {
			bitmap = null;
		}
		if (owner.imageCache != null) {
			thumbBitmap = owner.imageCache.loadBitmap(thumbUrl, true);
		}
		// Code 104 carries both bitmaps under bundle keys 1 and 2. If either bitmap is missing,
		// code 105 is sent with only the button.
		if (bitmap != null && thumbBitmap != null) {
			Message message = owner.handler.obtainMessage();
			message.what = 104;
			message.obj = imageButton;
			message.getData().putParcelable("1", bitmap);
			message.getData().putParcelable("2", thumbBitmap);
			owner.handler.sendMessage(message);

		} else {
			Message message = owner.handler.obtainMessage();
			message.what = 105;
			message.obj = imageButton;
			owner.handler.sendMessage(message);
		}
	}
}
