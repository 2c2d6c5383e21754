/*
 * Handles the save button on the crop screen. It counts the click and sends the current highlight
 * rectangle, rotation and source flags to WallpaperThemePreview. It then finishes with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.wallpaper.CropImage;
import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

public class SaveCropClickListener implements View.OnClickListener {
	final CropImage cropImage;
	public SaveCropClickListener(CropImage cropImage) {
		this.cropImage = cropImage;
	}
	@Override
	public void onClick(View v) {
		// The busy flag is checked and then set, so repeated taps before finish() do not launch a
		// second preview. Nothing here clears the flag.
		if (!CropImage.isBusy(cropImage)) {
			StatisticsData.getInstance(cropImage.getApplicationContext()).cropSaveClickTimes++;
			CropImage.setBusy(cropImage, true);
			Intent intent = new Intent();
			intent.setClass(cropImage.getApplicationContext(), WallpaperThemePreview.class);
			intent.setData(CropImage.getSourceUri(cropImage));
			intent.putExtra("cropImagePath", CropImage.getCropCachePath(cropImage));
			// The rectangle comes from the highlight that CropLayoutPostRunnable adopted as
			// cropCallback, so it reflects the user's adjustments. It is flattened to left, top,
			// right, bottom, the order CropLayoutRunnable reads back.
			Rect rect = cropImage.cropCallback.getDisplayRect();
			intent.putExtra("cropRect", new int[] { rect.left, rect.top, rect.right, rect.bottom });
			intent.putExtra("digree", CropImage.getRotationDegrees(cropImage));
			intent.putExtra("fromSogouWallpaper", CropImage.isFromSogouWallpaper(cropImage));
			intent.putExtra("fromMyCenter", cropImage.getIntent().getBooleanExtra("fromMyCenter", false));
			// A failure to launch the preview is swallowed, and RESULT_OK is still returned.
			try {
				cropImage.startActivity(intent);
			} catch (Exception ex) {}
			cropImage.setResult(Activity.RESULT_OK);
			cropImage.finish();
		}
	}
}
