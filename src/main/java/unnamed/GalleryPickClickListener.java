/*
 * Click handler that records a gallery-pick click and then asks the system image picker for a
 * picture from external storage. The choice comes back to the wallpaper manager under request code
 * 0.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.wallpaper.WallpaperThemeManager;

//图库picker onclick
public class GalleryPickClickListener implements View.OnClickListener {
    
    final WallpaperThemeManager manager;
    
    public GalleryPickClickListener(WallpaperThemeManager wtManager) {
        manager = wtManager;
    }

    @Override
    public void onClick(View v) {
        StatisticsData.getInstance(manager.getApplicationContext()).galleryPickClickTimes++;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
            // The picker is started only when some activity can handle the intent. Otherwise, or
            // when the launch throws, the click does nothing beyond bumping the counter.
            if (Environment.isIntentAvailable(manager.getApplicationContext(), intent, null))
                manager.startActivityForResult(intent, 0);
        } catch (Exception e){}
    }
}
