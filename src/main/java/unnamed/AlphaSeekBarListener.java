/*
 * Seek-bar handler that drives the wallpaper preview's background transparency. Each progress
 * change is inverted into an alpha, which is stored on the preview, applied to its alpha drawable
 * and set again as the alpha preview view's background. The first drag, tracked by a flag on the
 * preview, is counted once in usage statistics.
 */
package unnamed;

import android.widget.SeekBar;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

public class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final WallpaperThemePreview preview;

    public AlphaSeekBarListener(WallpaperThemePreview wpPreview) {
        preview = wpPreview;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is inverted, so progress 0 gives alpha 255 (opaque) and progress 55 gives alpha
        // 200.
        WallpaperThemePreview.setBgAlpha(preview, 255 - progress);
        WallpaperThemePreview.getAlphaDrawable(preview).setAlpha(WallpaperThemePreview.getBgAlpha(preview));
        WallpaperThemePreview.getAlphaPreviewView(preview).setBackgroundDrawable(WallpaperThemePreview.getAlphaDrawable(preview));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (WallpaperThemePreview.isAlphaFirstTouch(preview)) {
            WallpaperThemePreview.setAlphaFirstTouch(preview, false);
            StatisticsData.getInstance(preview.getApplicationContext()).alphaAdjustTimes++;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
