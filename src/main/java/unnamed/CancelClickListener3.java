/*
 * Closes the wallpaper preview on a cancel click; the cancel and overall operation counters in
 * StatisticsData rise only while no save is running, so a click during saving just finishes the
 * activity.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

public class CancelClickListener3 implements View.OnClickListener {
	final WallpaperThemePreview preview;

	public CancelClickListener3(WallpaperThemePreview preview) {
		this.preview = preview;
	}

	@Override
	public void onClick(View view) {
		if (!preview.isSaving()) {
			StatisticsData.getInstance(preview.getApplicationContext()).wallpaperCancelTimes++;
			// ---------- 统计所有操作次数 ----------
			StatisticsData.getInstance(preview.getApplicationContext()).wallpaperOperationTimes++;
		}
		preview.finish();
	}
}
