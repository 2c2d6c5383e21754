/*
 * Message handler for the wallpaper manager screen. Messages posted to it are handled on the
 * thread whose looper it was built on, so other code can ask for UI work to be done there.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.inputmethod.wallpaper.WallpaperThemeManager;

public class ThemeManagerHandler extends Handler {
    final WallpaperThemeManager manager;
    
    public ThemeManagerHandler(WallpaperThemeManager mng){
        manager = mng;
    }
    
    @Override
    public void handleMessage(Message msg) {
         // Code 1 shows msg.obj, which must be a String, as a toast; 3 loads thumbnails; 4 makes
         // the bottom panel visible; any other code is ignored.
         int what = msg.what;
         switch (what) {
         case 1:
             WallpaperThemeManager.callShowToast(manager, (String) msg.obj);
             break;
         case 3:
             WallpaperThemeManager.callLoadThumbnails(manager);
             break;
         case 4:
             WallpaperThemeManager.getBottomPanel(manager).setVisibility(View.VISIBLE);
             break;
        default:
            break;
         }
    }
}
