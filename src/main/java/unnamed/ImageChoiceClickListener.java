/*
 * Applies the key style of the clicked image choice: it resets alpha, marks the clicked view
 * selected and the others unselected, and repaints the preview.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

public class ImageChoiceClickListener implements View.OnClickListener {
	final WallpaperThemePreview preview;

	public ImageChoiceClickListener(WallpaperThemePreview preview) {
		this.preview = preview;
	}

	@Override
	public void onClick(View view) {
		ImageView chooseView = (ImageView) view;
		
		// Each choice resets alpha to 205, and the seek bar shows its inverse, 255 - 205 = 50.
		preview.setAlpha(205);
		if(preview.getAlphaSeekBar() != null) {
			preview.getAlphaSeekBar().setProgress(255 - preview.getAlpha());
		}
		
		preview.setKeyStyle(view.getId());
		for (int i = 0; i < preview.getColorViews().size(); ++i) {
			if (preview.getColorViews().get(i).getId() != preview.getKeyStyle()) {
				((ImageView) (preview.getColorViews().get(i)))
						.setImageDrawable(preview.getItemDrawable(
								i, false));
			}
		}
		// The clicked view's id serves both as the key style and as the index passed to
		// getItemDrawable.
		chooseView.setImageDrawable(preview.getItemDrawable(
				view.getId(), true));
		preview.getKeyboardDrawable().setAlpha(preview.getAlpha());

		preview.getPreviewLayout().setBackgroundDrawable(
				preview.getKeyboardDrawable());
	}
}
