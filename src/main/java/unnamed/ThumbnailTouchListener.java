/*
 * Touch listener that tints a grid thumbnail with the pressed-item colour while it is touched and
 * clears the tint on release or cancel.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ThumbnailTouchListener implements View.OnTouchListener {
    final WallpaperGridAdapter grid;
    
    ThumbnailTouchListener(WallpaperGridAdapter ad) {
        grid = ad;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In the grid adapter this listener is attached only to thumbnail ImageViews, so the cast
        // holds there.
        ImageView image = (ImageView) v;
        switch (event.getAction()) {
        case (MotionEvent.ACTION_DOWN): 
            image.setColorFilter(
                    grid.activity.getResources().getColor(
                            R.color.common_item_bg_pressed));
            break;
        case (MotionEvent.ACTION_UP):
        case (MotionEvent.ACTION_CANCEL):
            image.clearColorFilter();
            break;
        default:
            break;
         }
    // False keeps the event unconsumed, so the thumbnail's click listener still fires.
    return false;
    }
}
