/*
 * On click, sends the user from the wallpaper preview to the CropImage screen for the image at
 * uri, counting the click first.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.wallpaper.CropImage;
import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

public class CropImageClickListener implements View.OnClickListener {
	final WallpaperThemePreview preview;

	final Uri uri;

	final int[] cropRect;

	public CropImageClickListener(WallpaperThemePreview preview, Uri uri,
			int[] cropRect) {
		this.preview = preview;
		this.uri = uri;
		this.cropRect = cropRect;
	}

	@Override
	public void onClick(View view) {
		StatisticsData.getInstance(preview.getApplicationContext()).wallpaperCropClickTimes++;
		Intent i = new Intent(preview.getApplicationContext(),
				CropImage.class);
		i.setDataAndType(uri, "image/*");
		i.putExtra("goback", true);
		i.putExtra("cropRect", cropRect);
		// The preview's own fromMyCenter flag is forwarded unchanged, and is false when the
		// preview's intent lacks it.
		i.putExtra("fromMyCenter", preview.getIntent().getBooleanExtra("fromMyCenter", false));
		preview.startActivity(i);
		// The preview finishes right after starting the crop screen, so it is not left beneath it.
		preview.finish();
	}

}
