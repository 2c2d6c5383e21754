package unnamed;

import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

public class ColorChangeListener implements  ValueListener {
	final WallpaperThemePreview preview;

	public ColorChangeListener(WallpaperThemePreview preview) {
		this.preview = preview;
	}

	@Override
	public void onValueChanged(int value) {
		// 设置预览背景
		if (value == 0) {
			preview.setColorHex("000000");
		} else {
			try {
				int colorIndex = value;
				// This drops the first two hex digits, the alpha byte. For example, 0xFF3366CC
				// gives "FF3366CC", then "3366CC". Any exception here leaves the preview
				// unchanged.
				preview.setColorHex(String.format("%08X", colorIndex)
						.substring(2).toUpperCase());
				preview.getPreviewView().setBackgroundColor(colorIndex);
				preview.setKeyboardDrawable(preview
						.buildKeyboardDrawable(preview
								.getOverlayDrawable(), preview.getColorHex()));
				preview.getPreviewLayout().invalidate();
			} catch (Exception e) {
			}
		}
	}

}
