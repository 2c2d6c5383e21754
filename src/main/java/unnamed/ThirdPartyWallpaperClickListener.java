/*
 * Click handler that counts a third-party wallpaper click, starts an activity for the custom
 * wallpaper action with the "third_party" extra set to true, and then closes the manager.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.wallpaper.WallpaperThemeManager;

//第三方壁纸picker onclick
public class ThirdPartyWallpaperClickListener implements View.OnClickListener {
    
    final WallpaperThemeManager manager;
    
    public ThirdPartyWallpaperClickListener(WallpaperThemeManager wtManager) {
        manager = wtManager;
    }

    @Override
    public void onClick(View v) {
        StatisticsData.getInstance(manager.getApplicationContext()).thirdPartyWallpaperClickTimes++;
        Intent tWallpaperIntent = new Intent("com.evrovan.wallpaper.action.WALLPAPER");
        tWallpaperIntent.putExtra("third_party", true);
        try {
            manager.startActivity(tWallpaperIntent);
        } catch (Exception e) {}
        // The manager is finished even when no activity handled the action, because the launch
        // exception is caught above.
        manager.finish();
        return;
    }
}
