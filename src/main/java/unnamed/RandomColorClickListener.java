/*
 * On click, sets the preview to the color from WallpaperBgCache.getDefaultBgColor: the background,
 * the keyboard drawable built from the overlay and that color, and the slider handle.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

public class RandomColorClickListener implements View.OnClickListener {
	final WallpaperThemePreview preview;

	public RandomColorClickListener(WallpaperThemePreview preview) {
		this.preview = preview;
	}

	@Override
	public void onClick(View view) {
		// ---------- 统计随机按钮使用情况 ----------
		StatisticsData.getInstance(preview.getApplicationContext()).wallpaperRandomColorTimes++;
		preview.setColorHex(WallpaperBgCache.getDefaultBgColor());
		// The hex is stored without '#', so it is added here for Color.parseColor, which accepts
		// #RRGGBB or #AARRGGBB.
		preview.getPreviewView().setBackgroundColor(Color.parseColor("#"+preview.getColorHex()));
		preview.setKeyboardDrawable(preview
				.buildKeyboardDrawable(preview
						.getOverlayDrawable(), preview.getColorHex()));
		preview.getColorSlider().setHandleDefaultPos();
		preview.getPreviewLayout().invalidate();
	}
}
