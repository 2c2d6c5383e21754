/*
 * Click handler that opens the camera from the wallpaper manager. On SDK level 23 and above it
 * first requests the camera permission, since Android grants it at run time there; on older levels
 * it opens the camera directly.
 */
package unnamed;

import android.Manifest;
import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.wallpaper.WallpaperThemeManager;

public class CameraPermissionClickListener implements View.OnClickListener {
    final WallpaperThemeManager manager;

    public CameraPermissionClickListener(WallpaperThemeManager wtManager) {
        manager = wtManager;
    }

    @Override
    public void onClick(View v) {
       if (SettingManager.getInstance(manager.getApplicationContext()).getCachedSdkVersion() >= 23) {
    	   WallpaperThemeManager.callRequestPermission(manager, Manifest.permission.CAMERA);
       } else {
    	   WallpaperThemeManager.callOpenCamera(manager);
       }
    }
}
