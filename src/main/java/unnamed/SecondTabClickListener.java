/*
 * Shows the image panel in the content area when the second tab is clicked, and creates the panel
 * on first use.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

public class SecondTabClickListener implements View.OnClickListener {
	final WallpaperThemePreview preview;

	public SecondTabClickListener(WallpaperThemePreview preview) {
		this.preview = preview;
	}

	@Override
	public void onClick(View view) {
		if (preview.getImagePanel() == null) {
			preview.createImagePanel();
		}

		// Views are swapped, highlights toggled and the click counted only when switching from
		// another tab; reselecting tab 1 changes nothing.
		if (preview.getSelectedTab() != 1) {
			preview.setSelectedTab(1);
			preview.getImageTab().setSelected(true);
			preview.getColorTab().setSelected(false);
			preview.getContentContainer().removeAllViews();
			preview.getContentContainer().addView(
					preview.getImagePanel(),
					preview.getContentLayoutParams());
			StatisticsData.getInstance(preview.getApplicationContext()).wallpaperImageTabTimes++;
		}
	}

}
