/*
 * Second step of crop layout, which CropLayoutRunnable posts to the CropImage handler. It adds the
 * highlight, redraws the crop view and, when exactly one highlight exists, keeps it as
 * cropCallback and syncs its rectangle.
 */
package unnamed;

import com.sohu.inputmethod.wallpaper.CropImage;

class CropLayoutPostRunnable implements Runnable {
	final CropLayoutRunnable layoutTask;
	CropLayoutPostRunnable(CropLayoutRunnable layoutTask) {
		super();
		this.layoutTask = layoutTask;
	}
	@Override
	public void run() {
		layoutTask.layoutCrop();
		if (CropImage.getCropView(layoutTask.cropImage) != null) {
			CropImage.getCropView(layoutTask.cropImage).invalidate();
			// With zero or several highlights, cropCallback is left unchanged.
			if (CropImage.getCropView(layoutTask.cropImage).highlightViews.size() == 1) {
				layoutTask.cropImage.cropCallback = CropImage.getCropView(layoutTask.cropImage).highlightViews.get(0);
				layoutTask.cropImage.cropCallback.syncCropRect();
			}
		}
	}
}
