/*
 * Seek-bar handler for the wallpaper preview's blur level. Each progress value goes with the
 * preview's source image to the preview's blur builder, and the result becomes the blur preview
 * view's background. The first drag, tracked by a flag on the preview, bumps a statistics counter
 * once.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

//blur调节
public class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final WallpaperThemePreview preview;
	
	public BlurSeekBarListener(WallpaperThemePreview wpPreview) {
		preview = wpPreview;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		Drawable drawable = WallpaperThemePreview.createBlurDrawable(preview, WallpaperThemePreview.getSourceImage(preview), progress);
		// A null blur result leaves the previous background in place.
		if (drawable != null) {
			WallpaperThemePreview.getBlurPreviewView(preview).setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
  
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (WallpaperThemePreview.isBlurFirstTouch(preview)) {
			WallpaperThemePreview.setBlurFirstTouch(preview, false);
			StatisticsData.getInstance(preview.getApplicationContext()).blurAdjustTimes++;
		}
	}
}
