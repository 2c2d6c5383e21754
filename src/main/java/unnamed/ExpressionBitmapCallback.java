/*
 * Receives bitmaps that finished loading in the background for the recent-expression grid and
 * shows each one in its cell, but only while that cell is on screen. The cell's
 * ExpressionViewHolder is found through the view's tag, and the bitmap is wrapped by the panel's
 * applyStateDrawable before it is set. Requests need no action, so onBitmapRequested is empty.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

class ExpressionBitmapCallback implements BitmapCallback {

    final ExpressionAdapter        adapter;
    
    
    ExpressionBitmapCallback(ExpressionAdapter adapter){
       this.adapter = adapter ;
    }
    
    @Override
    public void onBitmapRequested(Integer position) {
        
    }

    @Override
    public void onBitmapLoaded(Integer position, Bitmap bitmap) {
        
        adapter.panel.logDebug("position:" + position + " bitmap:" + bitmap);
        
        // A null or recycled bitmap, or a missing grid, is dropped, and the cell keeps whatever
        // image it already shows.
        if (bitmap != null && !bitmap.isRecycled() && adapter.panel.expressionGridView != null) {
            //只有显示的时候才更新 
            int firstVisible = adapter.panel.expressionGridView.getFirstVisibleIndex();
            int lastVisible = adapter.panel.expressionGridView.getLastVisibleIndex();
            adapter.panel.logDebug("first visible position:" + firstVisible + " last visible position:" + lastVisible);
            // Positions outside the visible range have no bound view to update. For example, with
            // a first visible index of 8 and a last of 19, a bitmap for position 25 is skipped.
            if ((position >= firstVisible) && (position <= lastVisible)) {
                int viewPosition = position - firstVisible;
                View childView = adapter.panel.expressionGridView.getViewAt(position);
                // Only views that carry a holder in their tag are treated as image cells and
                // updated.
                if ((childView != null) && (childView.getTag() != null)) {
                    ExpressionViewHolder holder = (ExpressionViewHolder) childView.getTag();
                    BitmapDrawable itemBitmap = new BitmapDrawable(adapter.panel.appContext.getResources(), bitmap);
                    Drawable bitmapDrawable = adapter.panel.applyStateDrawable(itemBitmap, false, false);
                    holder.image.setImageDrawable(bitmapDrawable);
                }
            }
        }
    
    }

}
