/*
 * Builds the initial crop highlight for the wallpaper crop screen. run() captures the crop view's
 * image matrix and posts a CropLayoutPostRunnable, which calls layoutCrop(). So imageMatrix is
 * always set before layoutCrop uses it. layoutCrop picks a horizontal-to-vertical ratio, from a
 * constant or the keyboard metrics, and inverts it for quarter turns. It then either centres a
 * default box or reuses a saved rectangle, and adds the result as a highlight.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.wallpaper.CropImage;

public class CropLayoutRunnable implements Runnable {
	Matrix imageMatrix;
	final CropImage cropImage;
	public CropLayoutRunnable(CropImage cropImage) {
		this.cropImage = cropImage;
	}
	final void layoutCrop() {
		// Without a source bitmap, no highlight is added.
		if (CropImage.getSourceBitmap(cropImage) != null) {
			CropHighlightView cropHighlightView = new CropHighlightView(CropImage.getCropView(cropImage));
			int imageWidth = CropImage.getSourceBitmap(cropImage).getWidth();
			int imageHeight = CropImage.getSourceBitmap(cropImage).getHeight();
			Rect imageRect = new Rect(0, 0, imageWidth, imageHeight);
			int phoneWidth = cropImage.getResources().getDisplayMetrics().widthPixels;
			float wallpaperCropRatio;
			if (Environment.LARGE_SCREEN_MODE_ENABLE) {
				wallpaperCropRatio = 1.4815F;
			} else {
				wallpaperCropRatio = 1.3067F;
			}
			// The keyboard metrics replace the constant only when both heights are non-zero. For
			// example, a width of 1080, zero padding and heights of 600 + 120 give 1080 / 720 =
			// 1.5.
			if (KeyboardMetrics.keyboardHeight != 0 && KeyboardMetrics.candidateHeight != 0) {
				wallpaperCropRatio = (float) (phoneWidth - KeyboardMetrics.leftPadding - KeyboardMetrics.rightPadding) / (KeyboardMetrics.keyboardHeight + KeyboardMetrics.candidateHeight);
			}
			// A rotation of 90 or 270 degrees swaps the aspect ratio
			if (CropImage.getRotationDegrees(cropImage) / 90 % 2 != 0) {
				wallpaperCropRatio = 1.0F / wallpaperCropRatio;
			}
			int cropWidth;
			int cropHeight;
			RectF cropRect;
			int cropLeft;
			int cropTop;
			// With no saved rect, the box starts at 4/5 of one image side and shrinks if the other
			// side would exceed 4/5. For example, a 1000x800 image with ratio 1.5 gives cropWidth
			// 640 and cropHeight 960. That is at least 800, so the result is cropHeight 800 and
			// cropWidth 533.
			if (CropImage.getCropRect(cropImage) == null) {
				if (imageWidth >= imageHeight) {
					cropWidth = imageHeight * 4 / 5;
					cropHeight = (int) (wallpaperCropRatio * cropWidth);
					if (cropHeight >= imageWidth * 4 / 5) {
						cropHeight = imageWidth * 4 / 5;
						cropWidth = (int) (cropHeight / wallpaperCropRatio);
					}
				} else {
					// For a portrait image such as 600x1000 with ratio 1.5, cropHeight = 480 and
					// cropWidth = 320. 320 is below 800, so both are kept.
					cropHeight = imageWidth * 4 / 5;
					cropWidth = (int) (cropHeight / wallpaperCropRatio);
					if (cropWidth >= imageHeight * 4 / 5) {
						cropWidth = imageHeight * 4 / 5;
						cropHeight = (int) (wallpaperCropRatio * cropWidth);
					}
				}
				// cropHeight is the horizontal extent and cropWidth the vertical one. The 1000x800
				// example centres to (100, 133, 900, 666).
				cropLeft = (imageWidth - cropHeight) / 2;
				cropTop = (imageHeight - cropWidth) / 2;
				cropRect = new RectF(cropLeft, cropTop, cropHeight + cropLeft, cropWidth + cropTop);
			} else {
				// A saved rect is read as left, top, right, bottom from its first four elements.
				cropRect = new RectF(CropImage.getCropRect(cropImage)[0], CropImage.getCropRect(cropImage)[1], CropImage.getCropRect(cropImage)[2], CropImage.getCropRect(cropImage)[3]);
			}
			cropHighlightView.initialize(imageMatrix, imageRect, cropRect, false, false);
			cropHighlightView.setCropMode(CropImage.getRotationDegrees(cropImage));
			CropImage.getCropView(cropImage).addHighlight(cropHighlightView);
		}
	}
	@Override
	public void run() {
		// The matrix is read here, before posting, so the posted step can use it.
		imageMatrix = CropImage.getCropView(cropImage).getImageMatrix();
		CropImage.getHandler(cropImage).post(new CropLayoutPostRunnable(this));
	}
}
