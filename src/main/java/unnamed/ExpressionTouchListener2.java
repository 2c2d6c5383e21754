/*
 * Tracks the finger after ExpressionLongClickListener2 has started a preview, using the owner
 * panel's longPressActive and selectedPosition. A move over another package image that lies far
 * enough inside the grid makes it the selected cell and shows its preview. A release ends the long
 * press, and a press that arrives while one is still active clears the leftover state. Grid
 * positions are used directly as indices into owner.expressionItems.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;

class ExpressionTouchListener2 implements android.view.View.OnTouchListener
{

    public boolean onTouch(android.view.View v, MotionEvent event)
    {
        int x = (int)event.getRawX();
        int y = (int)event.getRawY();
        switch(event.getAction())
        {
        case MotionEvent.ACTION_MOVE:
            // Moves only matter during a long press; otherwise the method falls through to return
            // false.
            if(adapter.owner.longPressActive)
            {
                if(adapter.owner.expressionGridView == null)
                    return true;
                int firstVisible = adapter.owner.expressionGridView.firstVisible();
                int lastVisible = adapter.owner.expressionGridView.lastVisible();
                Rect gridRect = adapter.owner.getViewScreenRect(adapter.owner.expressionGridView);
                // The raw touch point is tested against each visible image's rect from
                // getViewScreenRect, and the first hit ends the search.
                for(int i = firstVisible; i <= lastVisible; i++)
                {
                    int relativePosition = i - firstVisible;
                    android.view.View child = adapter.owner.expressionGridView.getChildForPosition(i);
                    if(child == null || child.getTag() == null)
                        continue;
                    ExpressionViewHolder holder = (ExpressionViewHolder)child.getTag();
                    Rect imageRect = adapter.owner.getViewScreenRect(holder.image);
                    if(imageRect != null && imageRect.contains(x, y))
                    {
                        // Staying over the already-selected image changes nothing.
                        if(i == adapter.owner.selectedPosition)
                            break;
                        // Example: a 90-pixel image has height/3 of 30, so with the grid's bottom
                        // at 500 an image whose top is at 470 or lower is ignored.
                        int height = imageRect.bottom - imageRect.top;
                        // only switch when at least a third of the item is inside the grid
                        if(imageRect.bottom <= gridRect.top + height / 3 || imageRect.top >= gridRect.bottom - height / 3)
                            break;
                        // The old preview is hidden and the old cell unselected before the new one
                        // is shown, so only one cell looks selected.
                        if(adapter.owner.previewImageView != null)
                            adapter.owner.previewImageView.hide();
                        android.view.View child2 = adapter.owner.expressionGridView.getChildForPosition(adapter.owner.selectedPosition);
                        if(child2 != null)
                        {
                            child2.setSelected(false);
                            child2.setPressed(false);
                        }
                        child.setSelected(true);
                        child.setPressed(true);
                        switch(adapter.getItemViewType(i))
                        {
                        case 1: // '\001'
                            if(i >= 0 && i < adapter.owner.expressionItems.size())
                            {
                                ExpressionItem2 item = adapter.owner.expressionItems.get(i);
                                adapter.owner.showExpressionPreview(item, imageRect);
                            }
                            break;
                        }
                        // The selection moves even when the position has no item, so the next
                        // release still clears this cell.
                        adapter.owner.selectedPosition = i;
                        break;
                    }
                }

                // While a long press is active every move is consumed, hit or not.
                return true;
            }
            break;

        case MotionEvent.ACTION_UP:
            if(adapter.owner.longPressActive)
            {
                int firstVisible = adapter.owner.expressionGridView.firstVisible();
                android.view.View child = adapter.owner.expressionGridView.getChildForPosition(adapter.owner.selectedPosition);
                if(child != null)
                {
                    child.setSelected(false);
                    child.setPressed(false);
                }
                adapter.owner.longPressActive = false;
                adapter.owner.expressionGridView.setCanScroll(true);
                adapter.owner.dismissPreviewPopup();
                // The release is consumed so the view's own touch handling does not also act on
                // it.
                return true;
            }
            break;

        case MotionEvent.ACTION_DOWN:
            // A press that arrives with the flag still set resets the long-press state, and the
            // false return still lets the view handle the press.
            if(adapter.owner.longPressActive)
            {
                android.view.View child = adapter.owner.expressionGridView.getChildForPosition(adapter.owner.selectedPosition);
                if(child != null)
                {
                    child.setSelected(false);
                    child.setPressed(false);
                }
                adapter.owner.longPressActive = false;
                adapter.owner.expressionGridView.setCanScroll(true);
                adapter.owner.dismissPreviewPopup();
            }
            break;
        }
        return false;
    }

    ExpressionTouchListener2(ExpressionAdapter expressionadapter)
    {
        adapter = expressionadapter;
    }

    final ExpressionAdapter adapter;
}
