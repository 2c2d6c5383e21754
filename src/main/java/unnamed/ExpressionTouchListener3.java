/*
 * Drives the preview gesture on recent-expression cells through the panel's shared previewing flag
 * and selectedPosition, which a long press sets first. A down or up event while previewing clears
 * the highlighted cell, re-enables grid scrolling and closes the popup. A move while previewing
 * hit-tests the raw finger point against each visible cell's image. On entering a different,
 * mostly visible cell, it moves the highlight and the preview there. Events are consumed only on
 * up and move while previewing; all others pass on to normal click handling.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class ExpressionTouchListener3 implements View.OnTouchListener {

    final ExpressionAdapter        adapter;
    
    
    ExpressionTouchListener3(ExpressionAdapter adapter){
       this.adapter = adapter ;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used because the finger can travel over other cells than the
        // one that received the event. They are compared with rectangles from getViewScreenRect.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            // A down event while a preview is still open tears that preview down. Returning false
            // lets the new press reach click and long-click handling.
            case MotionEvent.ACTION_DOWN:
                if (adapter.panel.previewing) {
                    View oldView = adapter.panel.expressionGridView.getViewAt(adapter.panel.selectedPosition);
                    if (oldView != null) {
                        oldView.setSelected(false);
                        oldView.setPressed(false);
                    }
                    adapter.panel.previewing = false;
                    adapter.panel.expressionGridView.setCanScroll(true);
                    adapter.panel.dismissPreviewPopup();
                }
                break;
            // Lifting the finger ends the preview. Returning true keeps the view from also turning
            // the release into a click on the cell.
            case MotionEvent.ACTION_UP:
                if (adapter.panel.previewing) {
                    adapter.panel.expressionGridView.getFirstVisibleIndex();
                    
                    View oldView = adapter.panel.expressionGridView.getViewAt(adapter.panel.selectedPosition);
                    if (oldView != null) {
                        oldView.setSelected(!true);
                        oldView.setPressed(false);
                    }
                    adapter.panel.previewing = false;
                    adapter.panel.expressionGridView.setCanScroll(true);
                    adapter.panel.dismissPreviewPopup();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Move events are consumed for the whole preview, even when no new cell is hit.
                if (adapter.panel.previewing) {
                    if    (adapter.panel.expressionGridView == null) {
                        return true ;
                    }
                    int start = adapter.panel.expressionGridView.getFirstVisibleIndex();
                    int end = adapter.panel.expressionGridView.getLastVisibleIndex();
                    Rect rectGV = adapter.panel.getViewScreenRect(adapter.panel.expressionGridView);
                    // Scans the visible range in order. The first cell whose image contains the
                    // point ends the scan, whether or not the selection changes.
                    for (int j = start; j <= end; j++) {
                        int position = j - start;
                        View view = adapter.panel.expressionGridView.getViewAt(j );
                        if ((view != null) && (view.getTag() != null)) {
                            //判断是否滑动到选中的图片
                            ExpressionViewHolder holder = (ExpressionViewHolder) view.getTag();
                            Rect rect = adapter.panel.getViewScreenRect(holder.image);
                            // A hit must also be a different cell that shows more than a third of
                            // its height inside the grid. For example, with a 90 px image (a third
                            // is 30) and a grid top of 100, the image's bottom must exceed 130: a
                            // cell spanning 50 to 140 qualifies, while one ending at 125 does not.
                            // The same margin applies at the grid's bottom edge.
                            if ((rect != null) && (rect.contains(x, y))) {
                                //避免某个顶部或者底部有一个不完整的顶部时被选中 
                                if ((j != adapter.panel.selectedPosition) && (rect.bottom > rectGV.top + (rect.bottom - rect.top) / 3) && (rect.top < rectGV.bottom - (rect.bottom - rect.top) / 3)) {
                                    
                                    // The old preview content is cleared before the popup is shown
                                    // again for the new item.
                                    if (adapter.panel.previewImageView != null) {
                                        adapter.panel.previewImageView.clearPreview();
                                    }
                                    
                                    //取消上次选中的
                                    View oldView = adapter.panel.expressionGridView.getViewAt(adapter.panel.selectedPosition);
                                    // The previous cell may have scrolled out and have no view; in
                                    // that case only the new cell gets highlighted.
                                    if (oldView != null) {
                                        oldView.setSelected(!true);
                                        oldView.setPressed(false);
                                    }
                                    
                                    //选中当前的
                                    view.setSelected(true);
                                    view.setPressed(true);
                                    
                                    // Only type 0 maps to a recent item, and the index check keeps
                                    // the lookup inside recentItems.
                                    int viewType = adapter.getItemViewType(j);
                                    switch (viewType) {
                                        case 0:
                                            if (j >= 0 && j < adapter.panel.recentItems.size()) {
                                                ExpressionItem2 item = adapter.panel.recentItems.get(j);
                                                adapter.panel.showExpressionPreview(item, rect);
                                            }
                                            break;

                                        
                                    }
                                    
                                    
                                    // Storing the new position makes this cell fail the "different
                                    // cell" test on later moves, so the preview is not rebuilt
                                    // while the finger stays inside it.
                                    adapter.panel.selectedPosition = j;
                                    break;
                                } else {
                                    // A hit on the current cell or on a mostly hidden cell stops
                                    // the scan and changes nothing.
                                    break;
                                }
                            }
                        }
                    }

                    return true;
                }
                
                break;
        }
 
        // Outside a preview no event is consumed, leaving click and long-click detection to the
        // view.
        return false ;
    }

    
    
    
    
    
}
