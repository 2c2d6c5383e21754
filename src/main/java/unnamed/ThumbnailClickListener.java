/*
 * Click handler for a wallpaper grid thumbnail that hands the picked wallpaper back to the caller.
 * The clicked view's id is the index into the wallpaper list. That entry's download URL maps to a
 * cache key, and the key names a local file under the wallpaper resource directory.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.wallpaper.CropImage;
import com.sohu.inputmethod.wallpaper.SogouWallpaperPreviewActivity;

import java.io.File;

class ThumbnailClickListener implements View.OnClickListener {
    final WallpaperGridAdapter grid;
    
    ThumbnailClickListener(WallpaperGridAdapter gd) {
        grid = gd;
    }
    
    @Override
    public void onClick(View v) {
        // The id was set to the list index in WallpaperGridAdapter.getView, so the second cell of
        // row 1 gives index 3.
        int pos = v.getId();
        String key = ThemeIconLoader.toCacheKey(
                SogouWallpaperPreviewActivity.getWallpaperList(grid.activity).get(pos).downloadUrl);
        String path = Environment.SOGOU_WALLPAPER_RES_PATH + key;
        SogouWallpaperPreviewActivity.log(grid.activity, "bitmapPath = " + path);
        // The result intent names CropImage and carries the file URI. Finishing delivers it to
        // whichever activity started this one for a result.
        Intent intent = new Intent();
        intent.setClass(grid.activity, CropImage.class);
        intent.setData(Uri.fromFile(new File(path)));
        grid.activity.setResult(Activity.RESULT_OK, intent);
        grid.activity.finish();      
    }
}
