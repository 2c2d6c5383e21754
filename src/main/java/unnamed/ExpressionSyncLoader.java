/*
 * Delivers bitmaps that ExpressionAdapter.getPackageView requested from owner.expressionCache.
 * Each bitmap arrives with the position passed to loadIcon and is set into that cell only if the
 * cell is still visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

class ExpressionSyncLoader implements BitmapCallback
{

    /**
     * Nothing happens when a load starts; the cell already shows the transparent image set by
     * getPackageView.
     */
    public void onBitmapRequested(Integer integer)
    {
    }

    public void onBitmapLoaded(Integer position, Bitmap bitmap)
    {
        adapter.owner.logDebug((new StringBuilder()).append("position:").append(position).append(" bitmap:").append(bitmap).toString());
        // Null or recycled bitmaps, or a missing grid, leave the cell as it is.
        if(bitmap != null && !bitmap.isRecycled() && adapter.owner.expressionGridView != null)
        {
            int first = adapter.owner.expressionGridView.firstVisible();
            int last = adapter.owner.expressionGridView.lastVisible();
            adapter.owner.logDebug((new StringBuilder()).append("first visible position:").append(first).append(" last visible position:").append(last).toString());
            // Positions scrolled off screen are dropped; getPackageView asks the cache again when
            // they come back.
            if(position.intValue() >= first && position.intValue() <= last)
            {
                int index = position.intValue() - first;
                android.view.View child = adapter.owner.expressionGridView.getChildForPosition(position.intValue());
                // Views without a holder tag are skipped.
                if(child != null && child.getTag() != null)
                {
                    ExpressionViewHolder holder = (ExpressionViewHolder)child.getTag();
                    android.graphics.drawable.BitmapDrawable bd = new android.graphics.drawable.BitmapDrawable(adapter.owner.appContext.getResources(), bitmap);
                    Drawable image = adapter.owner.applyStateDrawable(bd, false, false);
                    holder.image.setImageDrawable(image);
                }
            }
        }
    }

    ExpressionSyncLoader(ExpressionAdapter expressionadapter)
    {
        adapter = expressionadapter;
    }

    final ExpressionAdapter adapter;
}
