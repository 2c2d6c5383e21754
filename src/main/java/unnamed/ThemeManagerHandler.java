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
         // Code 1 shows msg.obj as a String toast, 3 opens the progress dialog and 4 reveals the
         // tip layout. Other codes do nothing.
         int what = msg.what;
         switch (what) {
         case 1:
             WallpaperThemeManager.showToast(manager, (String) msg.obj);
             break;
         case 3:
             WallpaperThemeManager.showProgressDialog(manager);
             break;
         case 4:
             WallpaperThemeManager.getTipLayout(manager).setVisibility(View.VISIBLE);
             break;
        default:
            break;
         }
    }
}
