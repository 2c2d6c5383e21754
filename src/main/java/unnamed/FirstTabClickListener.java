/*
 * Shows the color panel in the content area when the first tab is clicked, and builds the panel on
 * first use.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

public class FirstTabClickListener implements View.OnClickListener {
	final WallpaperThemePreview preview;

	public FirstTabClickListener(WallpaperThemePreview preview) {
		this.preview = preview;
	}

	@Override
	public void onClick(View view) {
		if (preview.getColorPanel() == null) {
			preview.createColorPanel();
		}
		// Only a real switch from another tab swaps views, toggles the tab highlights and counts;
		// clicking the already selected tab 0 does nothing more.
		if (preview.getSelectedTab() != 0) {
			preview.setSelectedTab(0);
			preview.getColorTab().setSelected(true);
			preview.getImageTab().setSelected(false);
			preview.getContentContainer().removeAllViews();
			preview.getContentContainer().addView(
					preview.getColorPanel(),
					preview.getContentLayoutParams());
			StatisticsData.getInstance(preview.getApplicationContext()).wallpaperColorTabTimes++;
		}
	}

}
