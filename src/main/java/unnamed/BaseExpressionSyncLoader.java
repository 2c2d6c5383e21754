/*
 * Receives bitmaps that ExpressionBaseAdapter asked owner.emojiCache to load, keyed by grid
 * position, and puts each into its cell if that cell is still on screen.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

class BaseExpressionSyncLoader implements BaseImageLoadCallback {
	
	final ExpressionBaseAdapter adapter;
	BaseExpressionSyncLoader (ExpressionBaseAdapter expressionBaseAdapter) {
		adapter = expressionBaseAdapter;
	}

	@Override
	public void onLoadCancelled(Integer key) {
		
	}

	@Override
	public void onBitmapLoaded(Integer position, Bitmap bitmap) {
		adapter.owner.logDebug("BaseExpressionSyncLoader position:" + position + " bitmap:" + bitmap);
		// Null or recycled bitmaps are dropped, and the cell keeps the default image set in
		// getView.
		if (bitmap == null || bitmap.isRecycled()) {
			
		} else if (adapter.owner.expressionGridView != null) {
			int first = adapter.owner.expressionGridView.firstVisible();
			int last = adapter.owner.expressionGridView.lastVisible();
			// Off-screen positions are skipped; getView binds those cells again when they scroll
			// back.
			if (position >= first && position <= last) {
				int index = position - first;
				View v = adapter.owner.expressionGridView.getChildForPosition(position);
				if (v != null && v.getTag() != null) {
					ExpressionViewHolder holder = (ExpressionViewHolder) v.getTag();
					BitmapDrawable bd = new BitmapDrawable(adapter.owner.appContext.getResources(), bitmap);
					Drawable image = ImageUtils.wrapDrawable(bd, false, false);
					holder.image.setImageDrawable(image);
				}
			}
		}
	}

	
}
