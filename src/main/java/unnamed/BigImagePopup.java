/*
 * Shows an image in a centered popup. The constructor shows it at once, using the cached copy or a
 * placeholder at thumbnail size, and then starts a background thread; the handler uses the
 * thread's result to resize and swap the image. A touch stops the load and dismisses the popup,
 * and release clears the image view and drops the popup reference.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.sohu.inputmethod.sogou.zui.Environment;

public class BigImagePopup {
	private static String TAG = "BigImgWindow";
	Context context;
        PopupWindow popupWindow;

	private String url = null;
	String cacheKey = null;
	private View anchorView;
	ProgressBar progressBar;
	ImageView imageView;
	/**
	 * These defaults are replaced by constructor arguments, except margin, which stays at 5.
	 */
	int maxWidth = 320;
	int maxHeight = 480;
	int margin = 5;
	private int thumbnailSize = 100;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the popup must be
	 * built on a thread that has one, normally the UI thread.
	 */
	Handler handler = new BigImageHandler(this);
	ImageCache2 imageCache;
	float density = 1;

	private Thread loadThread = null;

	public BigImagePopup(Context context, View anchorView,
                             PopupWindow popupWindow, String url, String cacheKey,
                             int maxWidth, int maxHeight, float density, ImageCache2 imageCache) {
		super();
		this.context = context;
		this.anchorView = anchorView;
		this.popupWindow = popupWindow;
		this.url = url;
		this.cacheKey = cacheKey;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		// The integer is scaled by compound assignment: 100 at density 1.5 becomes 150. This must
		// run before show(), which reads it.
		this.thumbnailSize *= density;
		this.imageCache = imageCache;
		this.density = density;
		// show() runs last, after every field that it and the load thread read has been set.
		this.show();
	}

	public void show() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.big_image_window, null);
		imageView = (ImageView) view.findViewById(R.id.bigimage_image);
		progressBar = (ProgressBar) view.findViewById(R.id.bigimage_progress);

		// 先从缓存加载图片
		Bitmap bmp = imageCache.loadBitmap(url, false);
		// The cached preview is looked up by url, while the load thread uses cacheKey.
		ViewGroup.MarginLayoutParams imgLP = (ViewGroup.MarginLayoutParams) imageView
				.getLayoutParams();
		if (bmp != null) {
			// 存在缓存图片
			imageView.setImageBitmap(bmp);
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			// If either side is below the thumbnail size, the shorter side is raised to
			// thumbnailSize. A 50x80 bitmap with a size of 100 has rate 1.6 and becomes 100x160.
			if (width < thumbnailSize || height < thumbnailSize) {
				float rate = height / (width * 1.0f);
				if (rate > 1) {
					imgLP.width = thumbnailSize;
					imgLP.height = (int) (rate * imgLP.width + 0.5f);
				} else {
					imgLP.height = thumbnailSize;
					imgLP.width = (int) (imgLP.height / rate + 0.5f);
				}
			} else {
				imgLP.width = width;
				imgLP.height = height;
			}
		} else {
			imageView.setImageResource(R.drawable.load_error);
			imgLP.width = thumbnailSize;
			imgLP.height = thumbnailSize;
		}
		imgLP.setMargins(margin, margin, margin, margin);
		imageView.setLayoutParams(imgLP);

		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(null);
		// The popup is shown before the load thread starts, because the handler drops bitmap
		// results for a popup that is not showing.
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

		view.setOnTouchListener(new BigImageTouchListener(this));
		loadThread = new BigImageLoadThread(this);
		loadThread.start();
	}

	/**
	 * Interrupts and drops the load thread; later calls do nothing once the reference is null.
	 */
	public void stopLoading() {
		if (loadThread != null) {
			loadThread.interrupt();
			loadThread = null;
		}
	}

	/**
	 * Dismisses the popup and detaches the bitmap and background from the image view; fields are
	 * nulled so further calls skip the view cleanup.
	 */
	public void release() {
		Environment.dismissPopupWindow(popupWindow);
		if (imageView != null) {
			imageView.setBackgroundDrawable(null);
			imageView.setImageBitmap(null);
			imageView = null;
		}
		popupWindow = null;
	}
}
