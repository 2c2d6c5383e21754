/*
 * Receives a Bitmap on the handler's thread, rounds its corners and shows the result in the
 * QuickEntryView's image view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.ui.QuickEntryView;

public class QuickEntryImageHandler extends Handler {
	final QuickEntryView view;
	public QuickEntryImageHandler(QuickEntryView view) {
		this.view = view;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Drawable drawable = null;
		// Only what == 1 is acted on; any other message has no effect.
		switch (msg.what) {
			case 1:
				Bitmap unRounded = (Bitmap)msg.obj;
				// A missing image view or a null or recycled bitmap is skipped, since a recycled
				// bitmap cannot be drawn from.
				if (QuickEntryView.getImageView(view) != null && unRounded != null 
						&& !unRounded.isRecycled()) {
		    		// The corner value is three times getAlphaValue(view), so 1.5 gives 4.5.
		    		Bitmap rounded  = BitmapUtils2.toRoundedCorners(
		    				unRounded, 3f * QuickEntryView.getAlphaValue(view), true);
		    		drawable = new BitmapDrawable(rounded);
		    		QuickEntryView.getImageView(view).setImageDrawable(drawable);
				}
				break;
		}
	}
}
