/*
 * Message handler for the wallpaper preview screen, run on the thread that created it. Code 1
 * refreshes the preview, 2 refreshes the background and 3 closes the screen; any other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

public class ThemePreviewHandler extends Handler {
    final WallpaperThemePreview preview;

    public ThemePreviewHandler(WallpaperThemePreview wpPreview) {
        preview = wpPreview;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            WallpaperThemePreview.refreshPreview(preview);
            break;
        case 2:
            WallpaperThemePreview.refreshBackground(preview);
            break;
        case 3:
            preview.finish();
            break;
        default:
            break;
        }
    }
}
