package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Applies the load thread's result. Message 1 carries the bitmap, or null on failure; message 2
 * means no network.
 */
class BigImageHandler extends Handler {
	final BigImagePopup window;

	BigImageHandler(BigImagePopup paramBigImagePopup) {
		this.window = paramBigImagePopup;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		case 1:
			// Results for a popup that is no longer showing are dropped.
			if (this.window.popupWindow == null || !this.window.popupWindow.isShowing()) {
				break;
			}
			// A null or non-Bitmap payload counts as a load failure: the popup closes and a long
			// toast (1 = LENGTH_LONG) is shown.
			if ((paramMessage.obj == null) || 
					(!(paramMessage.obj instanceof Bitmap))) {
				this.window.popupWindow.dismiss();
				Toast.makeText(this.window.context.getApplicationContext(), 
						this.window.context.getString(R.string.load_hotdict_icon_error), Toast.LENGTH_LONG).show();
				return;
			}

			Bitmap localBitmap = (Bitmap) paramMessage.obj;
			ViewGroup.MarginLayoutParams localMarginLayoutParams = 
					(ViewGroup.MarginLayoutParams) this.window.imageView
					.getLayoutParams();
			
			// Pixel size is scaled by density. k and l are the maximum size less the margin on
			// both sides: 320x480 with margin 5 gives 310x470.
			int i = (int) (localBitmap.getWidth() * this.window.density);
			int j = (int) (localBitmap.getHeight() * this.window.density);

			int k = this.window.maxWidth - 2 * this.window.margin;
			int l = this.window.maxHeight - 2 * this.window.margin;			
			float f = j / (i * 1.0F);

			// An oversized image is fitted by its tighter side. For example, 400x1000 at density 1
			// has ratio 2.5, which is at least 470/310, so height becomes 470 and width becomes
			// 188.
			if ((j >= l) || (i >= k)) {
				if (j / (i * 1.0F) >= l / (k * 1.0F)) {
					localMarginLayoutParams.height = l;
					localMarginLayoutParams.width = (int) (localMarginLayoutParams.height / f + 0.5F);
				}else {
					// When width is the limit, another 30 dp comes off: 310 - 30 = 280 at density
					// 1.
					localMarginLayoutParams.width = (int) (k - 30.0F
									* this.window.density);
					localMarginLayoutParams.height = (int) (localMarginLayoutParams.width * f + 0.5F);	
				}

			} else {
				localMarginLayoutParams.width = i;
				localMarginLayoutParams.height = j;
			}
			// A final cap keeps the height 60 dp under maxHeight, keeping the ratio: 480 - 90 =
			// 390 at density 1.5.
			if (localMarginLayoutParams.height > this.window.maxHeight - 60.0F * this.window.density) {
				float f1 = localMarginLayoutParams.height 
						 / (localMarginLayoutParams.width * 1.0F);
				localMarginLayoutParams.height = (int) (this.window.maxHeight - 60.0F
						* this.window.density);
				localMarginLayoutParams.width = (int) (localMarginLayoutParams.height / f1 * 1.0F);
			}
			localMarginLayoutParams.setMargins(this.window.margin,
					this.window.margin, this.window.margin,
					this.window.margin);
			this.window.imageView.setLayoutParams(localMarginLayoutParams);
			this.window.imageView.setImageBitmap(localBitmap);
			// 8 is View.GONE.
			this.window.progressBar.setVisibility(View.GONE);

			return;
		case 2:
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
