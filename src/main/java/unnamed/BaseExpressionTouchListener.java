/*
 * Follows the finger after a long press on a base expression, using the owner panel's
 * longPressActive and selectedPosition set by BaseExpressionLongClickListener. A move retargets
 * the selection and preview to the cell under the finger. A release or a new press clears the
 * selection, re-enables grid scrolling and dismisses the preview.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class BaseExpressionTouchListener implements View.OnTouchListener {
	
	final ExpressionBaseAdapter adapter;
	
	BaseExpressionTouchListener (ExpressionBaseAdapter expressionBaseAdapter) {
		adapter = expressionBaseAdapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		// A press that arrives while a long press is still marked active clears the leftover
		// state; returning false lets the view handle the press normally.
		case MotionEvent.ACTION_DOWN:
			if (adapter.owner.longPressActive) {
				View child = adapter.owner.expressionGridView.getChildForPosition(adapter.owner.selectedPosition);
				if (child != null) {
					child.setSelected(false);
					child.setPressed(false);
				}
				adapter.owner.longPressActive = false;
				adapter.owner.expressionGridView.setCanScroll(true);
				adapter.owner.dismissPreviewPopup();
			}
			return false;
		case MotionEvent.ACTION_UP:
			if (adapter.owner.longPressActive) {
				int firstVisible = adapter.owner.expressionGridView.firstVisible();
				View child = adapter.owner.expressionGridView.getChildForPosition(adapter.owner.selectedPosition);
				if (child != null) {
					child.setSelected(false);
					child.setPressed(false);
				}
				adapter.owner.longPressActive = false;
				adapter.owner.expressionGridView.setCanScroll(true);
				adapter.owner.dismissPreviewPopup();
				// Consuming the release keeps the view's own touch handling from acting on it.
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			// Moves only matter during a long press; otherwise false passes them on.
			if (adapter.owner.longPressActive) {
				
				if (adapter.owner.expressionGridView == null) {
					return true;
				}
				int firstVisible = adapter.owner.expressionGridView.firstVisible();
				int lastVisible = adapter.owner.expressionGridView.lastVisible();
				Rect gridRect = ImageUtils.getViewRect(adapter.owner.expressionGridView);
				// Each visible cell's image rect is tested against the raw touch point to find the
				// image under the finger.
				for (int i=firstVisible; i<=lastVisible; i++) {
					int relativePosition = i - firstVisible;
					View child = adapter.owner.expressionGridView.getChildForPosition(i);
					if (child == null) {
						continue;
					}
					if (child.getTag() == null) {
						continue;
					}
					ExpressionViewHolder holder = (ExpressionViewHolder) child.getTag();
					Rect imageRect = ImageUtils.getViewRect(holder.image);
					if (imageRect != null && imageRect.contains(x, y)) {
						if (i != adapter.owner.selectedPosition) {
							// Example: with a 60-pixel image and a grid top at 100, height/3 is
							// 20, so the image's bottom must lie below 120 for it to be chosen.
							int height = imageRect.bottom - imageRect.top;
							// only switch when at least a third of the item is inside the grid
							if (imageRect.bottom > (gridRect.top + height/3) && imageRect.top < (gridRect.bottom - height/3)) {
								
								if (adapter.owner.previewImageView != null) {
									adapter.owner.previewImageView.hide();
								}
								View child2 = adapter.owner.expressionGridView.getChildForPosition(adapter.owner.selectedPosition);
								if (child2 != null) {
									child2.setSelected(false);
									child2.setPressed(false);
								}
								child.setSelected(true);
								child.setPressed(true);
								switch (adapter.getItemViewType(i)) {
								case 0:
									break;
								
								case 1:
									// Grid positions past the reserved slot are one ahead of list
									// indices, so the position is converted before
									// baseExpressionList is read.
									int dataIndex = adapter.toDataIndex(i);
									if (dataIndex >= 0 && dataIndex < adapter.owner.baseExpressionList.size()) {
										ExpressionItem item = adapter.owner.baseExpressionList.get(dataIndex);
										adapter.owner.showEmojiPreview(item, imageRect);
									}
									break;
								}
								adapter.owner.selectedPosition = i;
							}
						}
						// Once the finger is over an image, the search ends whether or not the
						// selection changed.
						return true;
					}
				}
				// While a long press is active, moves are consumed even when no image is under the
				// finger.
				return true;
			}
			return false;
		}
		return false;
	}
	
}
