/*
 * Touch listener that shows the manager's pressed overlay while a finger is down and hides it on
 * release or cancel, giving press feedback.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.wallpaper.WallpaperThemeManager;

//壁纸管理界面touch...
public class ThemeTouchListener implements View.OnTouchListener {
    
    final WallpaperThemeManager manager;
    
    public ThemeTouchListener(WallpaperThemeManager wtManager) {
        manager = wtManager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case (MotionEvent.ACTION_DOWN):
            WallpaperThemeManager.getPressedOverlay(manager).setVisibility(View.VISIBLE);
            break;
        case (MotionEvent.ACTION_UP):
        case (MotionEvent.ACTION_CANCEL):
            WallpaperThemeManager.getPressedOverlay(manager).setVisibility(View.GONE);
            break;
        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the overlay changes.
        return false;
    }
}
