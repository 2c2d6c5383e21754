/*
 * Click listener that closes the wallpaper preview screen by finishing its activity, whatever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.wallpaper.SogouWallpaperPreviewActivity;

public class CloseClickListener5 implements View.OnClickListener {
    
    final SogouWallpaperPreviewActivity activity;
    
    public CloseClickListener5(SogouWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
