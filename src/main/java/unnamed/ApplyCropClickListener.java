/*
 * Handles the apply button on the crop screen. It counts the click, then either sends the crop
 * state stored in CropImage on to WallpaperThemePreview or cancels. Either way it finishes the
 * crop activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.wallpaper.CropImage;
import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

public class ApplyCropClickListener implements View.OnClickListener {
	final CropImage cropImage;
	public ApplyCropClickListener(CropImage cropImage) {
		this.cropImage = cropImage;
	}
	@Override
	public void onClick(View v)	{
		StatisticsData.getInstance(cropImage.getApplicationContext()).cropApplyClickTimes++;
		// The extras come from the crop values CropImage holds: its stored crop rect, not the live
		// highlight rectangle that SaveCropClickListener reads.
		if (CropImage.isGoBack(cropImage)) {
			Intent intent = new Intent();
			intent.setClass(cropImage.getApplicationContext(), WallpaperThemePreview.class);
			intent.setData(CropImage.getSourceUri(cropImage));
			intent.putExtra("cropImagePath", CropImage.getCropCachePath(cropImage));
			intent.putExtra("cropRect", CropImage.getCropRect(cropImage));
			intent.putExtra("digree", CropImage.getRotationDegrees(cropImage));
			intent.putExtra("fromSogouWallpaper", CropImage.isFromSogouWallpaper(cropImage));
			// The fromMyCenter flag is taken from the intent that opened this screen and defaults
			// to false.
			intent.putExtra("fromMyCenter", cropImage.getIntent().getBooleanExtra("fromMyCenter", false));
			// A failure to start the preview is swallowed, so the crop activity still finishes
			// below.
			try {
				cropImage.startActivity(intent);
			} catch (Exception ex) {}
			cropImage.finish();
		} else {
			// When not going back, the caller receives RESULT_CANCELED and gets no crop data.
			cropImage.setResult(Activity.RESULT_CANCELED);
			cropImage.finish();
		}
	}
}
