/*
 * Click handler that counts a wallpaper-preview click and opens the wallpaper preview activity for
 * a result under request code 3. The picked wallpaper comes back through the manager's result
 * callback, and any exception from the launch is ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.wallpaper.SogouWallpaperPreviewActivity;
import com.sohu.inputmethod.wallpaper.WallpaperThemeManager;

//壁纸预览picker onclick
public class PreviewClickListener2 implements View.OnClickListener {
	
	final WallpaperThemeManager manager;
	
	public PreviewClickListener2(WallpaperThemeManager wtManager) {
		manager = wtManager;
	}

	@Override
	public void onClick(View v) {
		StatisticsData.getInstance(manager.getApplicationContext()).wallpaperPreviewClickTimes++;
		Intent intent = new Intent();
		intent.setClass(manager, SogouWallpaperPreviewActivity.class);
		try {
				manager.startActivityForResult(intent, 3);
		} catch (Exception e) {}
	}
}
