/*
 * Draws the activity's content into a bitmap on a background thread, saves it as a JPEG to
 * outputPath and, when a certain package is installed, also builds a share thumbnail under 32768
 * bytes. The saved flag and thumbnail bytes are set on the activity directly, and at the end a
 * what-4 message with the saved path, or null, goes to PersonCenterHandler, which dismisses the
 * progress dialog. Each intermediate bitmap is recycled once it is no longer used.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.view.View;

import com.sohu.inputmethod.account.PersonCenterShowActivity;
import com.sohu.inputmethod.sogou.zui.Environment;

public class ScreenshotShareThread extends Thread {

	final String outputPath;
	final PersonCenterShowActivity activity;

	public ScreenshotShareThread(final PersonCenterShowActivity activity,
			final String outputPath) {
		this.activity = activity;
		this.outputPath = outputPath;
	}

	@Override
	public void run() {
		String shareImgPath = null;
		View childView = PersonCenterShowActivity.getContentContainer(activity).getChildAt(0);
		if (childView != null) {
			int screenWidth = activity.getResources()
					.getDisplayMetrics().widthPixels;
			int screenHeight = childView.getHeight();

			Bitmap screenshot = Bitmap.createBitmap(screenWidth,
					screenHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(screenshot);
			childView.draw(canvas);
			Bitmap scrBitmap = screenshot;
			// Images wider than 480 px are scaled to 480 px wide with the same aspect: for
			// 1080×2400 the factor is 0.444 and the height 2400×480/1080 = 1066 after truncation.
			if (screenWidth > 480) {
				float scaleFactor = 480 * 1.f / screenWidth;
				int scaleHeight = (int) (screenHeight * 480 * 1.f / screenWidth);
				Bitmap b = BitmapUtils2.scaleBitmap(
						scaleFactor,
						scaleHeight * 1.f / screenHeight, screenshot);
				if (screenshot != null) {
					screenshot.recycle();
				}
				screenshot = null;
				scrBitmap = b;
			}
			try {
				// The path is reported only if saveBitmap succeeds; an OutOfMemoryError while
				// saving also leaves it null.
				if (BitmapUtils2.saveBitmap(scrBitmap, outputPath, Bitmap.CompressFormat.JPEG, 90)) {
					PersonCenterShowActivity.setScreenshotSaved(activity, true);
					shareImgPath = outputPath;
				} else {
					PersonCenterShowActivity.setScreenshotSaved(activity, false);
					shareImgPath = null;
				}

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				PersonCenterShowActivity.setScreenshotSaved(activity, false);
				shareImgPath = null;
			}

			if (shareImgPath != null
					&& Environment.isPackageInstalled(activity.getApplicationContext(),
							"com.tencent.mm")) {

				int scaleWidth = scrBitmap.getWidth();
				int scaleHeight = scrBitmap.getHeight();
				// The thumbnail source is the top of the image, at most 1.75 times as tall as it
				// is wide: a 480×1066 image is cut to 480×840.
				int croppedHeight = (int) (1.75f * scaleWidth);// 生成的图片的高只能小于等于宽的1.75倍
				croppedHeight = croppedHeight > scaleHeight ? scaleHeight : croppedHeight;
				Bitmap croppedBitmap = Bitmap.createBitmap(scrBitmap, 0, 0, scaleWidth, croppedHeight);
				int newWidth = croppedBitmap.getWidth();
				int newHeight = croppedBitmap.getHeight();

				scrBitmap.recycle();
				scrBitmap = null;

				float aspectRatio = scaleWidth * 1.f / croppedHeight;// 宽和高的比例
				int bound = 100;// 一次循环中对截取出来的图片的高度缩小的长度
				Bitmap bitmap = croppedBitmap;
				// Each pass encodes the current bitmap; bytes under 32768 become the share
				// thumbnail, otherwise the height is cut by bound and a new bitmap is scaled from
				// croppedBitmap with the same aspect, e.g. 840 high down to 740 high and 422 wide.
				while (true) {
					byte[] bytes = BitmapUtils2.toBytes(bitmap, null, 60, false);
					if (bytes == null) {
						break;
					} else if (bytes.length < 32768) {
						PersonCenterShowActivity.setShareThumbData(activity, bytes);
						if (bitmap != null)
							bitmap.recycle();
						break;
					} else {
						if (bitmap != null && bitmap != croppedBitmap) {
							bitmap.recycle();
							bitmap = null;
						}
					}

					croppedHeight -= bound;
					// If the cut would take the height below zero, it is undone and the step is
					// halved instead.
					if (croppedHeight < 0) {
						croppedHeight += bound;
						bound /= 2;
						continue;
					} else {
						int targetWidth = (int) (croppedHeight * aspectRatio);
						if (croppedHeight < 0 || targetWidth < 0) {
							break;
						}
						float scaleWidthRatio = targetWidth * 1.f / newWidth;
						float scaleHeightRatio = croppedHeight * 1.f / newHeight;
						bitmap = BitmapUtils2.scaleBitmap(scaleWidthRatio, scaleHeightRatio, croppedBitmap);
					}

				}
				if (croppedBitmap != null) {
					croppedBitmap.recycle();
				}
			} else if (scrBitmap != null) {
				scrBitmap.recycle();
			}

			scrBitmap = null;
		}

		Message message = PersonCenterShowActivity.getHandler(activity).obtainMessage();
		message.what = 4;
		message.obj = shareImgPath;
		PersonCenterShowActivity.getHandler(activity).sendMessage(message);
	}
}
