/*
 * Handles messages from the big-image load thread on the handler's thread. Message 1 carries the
 * loaded bitmap, or null on failure; message 2 reports that no network is available. A bitmap is
 * fitted inside the popup's bounds and replaces the progress bar; either failure closes the popup
 * with a toast.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

class BigImageHandler extends Handler {
	final BigImagePopup window;

	BigImageHandler(BigImagePopup window) {
		this.window = window;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// A result arriving after the popup was dismissed, for example by a touch, is dropped.
			if (this.window.popupWindow == null || !this.window.popupWindow.isShowing()) {
				break;
			}
			// A null or non-Bitmap payload counts as a load failure: the popup closes and a long
			// toast is shown.
			if ((msg.obj == null) || 
					(!(msg.obj instanceof Bitmap))) {
				this.window.popupWindow.dismiss();
				Toast.makeText(this.window.context.getApplicationContext(), 
						this.window.context.getString(R.string.load_hotdict_icon_error), Toast.LENGTH_LONG).show();
				return;
			}

			Bitmap bitmap = (Bitmap) msg.obj;
			ViewGroup.MarginLayoutParams params = 
					(ViewGroup.MarginLayoutParams) this.window.imageView
					.getLayoutParams();
			
			// Pixel size is scaled by density. maxWidth and maxHeight are the maximum size less the
			// margin on both sides: 320x480 with margin 5 gives 310x470.
			int width = (int) (bitmap.getWidth() * this.window.density);
			int height = (int) (bitmap.getHeight() * this.window.density);

			int maxWidth = this.window.maxWidth - 2 * this.window.margin;
			int maxHeight = this.window.maxHeight - 2 * this.window.margin;			
			float ratio = height / (width * 1.0F);

			// Scaling is applied when either side reaches its limit, and the aspect comparison
			// picks which side is pinned. With density 1 and limits of 310x470, a 400x300 bitmap
			// has ratio 0.75, below 470/310, so the width becomes 310-30=280 and the height 210.
			if ((height >= maxHeight) || (width >= maxWidth)) {
				if (height / (width * 1.0F) >= maxHeight / (maxWidth * 1.0F)) {
					// An image taller in proportion than the bounds has its height pinned, and its
					// width follows the ratio, rounded.
					params.height = maxHeight;
					params.width = (int) (params.height / ratio + 0.5F);
				}else {
					params.width = (int) (maxWidth - 30.0F
									* this.window.density);
					params.height = (int) (params.width * ratio + 0.5F);	
				}

			} else {
				params.width = width;
				params.height = height;
			}
			// A second cap limits the height to maxHeight less 60 density-scaled pixels and
			// rescales the width by the current ratio. With density 1 and maxHeight 480, any
			// height above 420 becomes 420, so a height-pinned 470 is always cut further.
			if (params.height > this.window.maxHeight - 60.0F * this.window.density) {
				float cappedRatio = params.height 
						 / (params.width * 1.0F);
				params.height = (int) (this.window.maxHeight - 60.0F
						* this.window.density);
				params.width = (int) (params.height / cappedRatio * 1.0F);
			}
			params.setMargins(this.window.margin,
					this.window.margin, this.window.margin,
					this.window.margin);
			this.window.imageView.setLayoutParams(params);
			this.window.imageView.setImageBitmap(bitmap);
			this.window.progressBar.setVisibility(View.GONE);

			return;
		case 2:
			// The no-network case dismisses the popup whenever it exists, even if it is no longer
			// showing.
			if (this.window.popupWindow == null) {
				break;
			}
			this.window.popupWindow.dismiss();
			Toast.makeText(
					this.window.context.getApplicationContext(),
					this.window.context
							.getString(R.string.net_work_inflict), Toast.LENGTH_SHORT).show();
			return;
		}
		}
}
