/*
 * Per-cell holder for the wallpaper grid that keeps the thumbnail ImageView, so reused rows need
 * no view lookups.
 */
package unnamed;

import android.widget.ImageView;

import com.sohu.inputmethod.wallpaper.SogouWallpaperPreviewActivity;

public final class ThumbnailHolder {
    final SogouWallpaperPreviewActivity activity;
    
    ThumbnailHolder(SogouWallpaperPreviewActivity ac) {
        activity = ac;
    }
    
    public ImageView image;
}
