/*
 * Handler for the crop screen. It is bound to the looper of the thread that constructs it. Message
 * 1 makes CropImage show its image, and every other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.wallpaper.CropImage;

public class CropHandler extends Handler {
	public CropHandler(CropImage cropImage) {
		super();
		this.cropImage = cropImage;
	}
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				CropImage.showImage(cropImage);
				return;
			default:
				return;
		}
	}
	final CropImage cropImage;
}
