/*
 * Starts saving the wallpaper theme on a confirm click, guarded by the preview's saving flag so
 * that further clicks while a save runs do nothing.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

public class ConfirmClickListener5 implements View.OnClickListener {
	final WallpaperThemePreview preview;

	public ConfirmClickListener5(WallpaperThemePreview preview) {
		this.preview = preview;
	}

	@Override
	public void onClick(View view) {
		if (!preview.isSaving()) {
			StatisticsData.getInstance(preview.getApplicationContext()).wallpaperConfirmTimes++;
			// ---------- 统计所有操作次数 ----------
			StatisticsData.getInstance(preview.getApplicationContext()).wallpaperOperationTimes++;
			if (preview.isCustomBackground()) {
				StatisticsData.getInstance(preview.getApplicationContext()).wallpaperCustomBgSaveTimes++;
			}
			preview.getHandler().sendEmptyMessage(1);
			// Alpha is passed offset by 255, so an alpha of 205 becomes -50 and 255 becomes 0.
			preview.applyBackground(preview.getBackgroundType(), preview.getAlpha() - 255,
					preview.getBrightness());
			preview.setSaving(true);
		}
	}

}
