/*
 * Drives a press-and-drag preview over the panel's grid. While the panel's initialized flag is
 * set, moves highlight the icon under the finger. For recent items, moves also show a preview.
 * Lifting or pressing again ends the mode, clears the highlight and re-enables grid scrolling.
 * pendingScrollPosition remembers the highlighted position, so the next event can un-highlight
 * exactly that cell.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener {
    final ExpressionListAdapter host;

    GridTouchListener(ExpressionListAdapter adapter) {
        this.host = adapter;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used, and they are compared against rectangles from
        // ImageUtils.getViewRect.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press while preview mode is still on ends it the same way a lift does. It
                // returns false, so the press is not consumed.
                if (this.host.panel.initialized) {
                    View child = this.host.panel.gridView.getChildView(this.host.panel.pendingScrollPosition);
                    if (child != null) {
                        child.setSelected(false);
                        child.setPressed(false);
                    }
                    this.host.panel.initialized = false;
                    this.host.panel.gridView.setCanScroll(true);
                    this.host.panel.hidePreview();
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ending preview mode on lift returns true, so the lift does not also reach the
                // grid as a click.
                if (this.host.panel.initialized) {
                    this.host.panel.gridView.getFirstVisible();
                    View child2 = this.host.panel.gridView.getChildView(this.host.panel.pendingScrollPosition);
                    if (child2 != null) {
                        child2.setSelected(false);
                        child2.setPressed(false);
                    }
                    this.host.panel.initialized = false;
                    this.host.panel.gridView.setCanScroll(true);
                    this.host.panel.hidePreview();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // In preview mode every move is consumed, which keeps the grid from scrolling
                // under the finger.
                if (this.host.panel.initialized) {
                    if (this.host.panel.gridView == null) {
                        return true;
                    }
                    int first = this.host.panel.gridView.getFirstVisible();
                    int last = this.host.panel.gridView.getLastVisible();
                    Rect gridRect = ImageUtils.getViewRect(this.host.panel.gridView);
                    for (int i = first; i <= last; i++) {
                        int offset = i - first;
                        View child3 = this.host.panel.gridView.getChildView(i);
                        if (child3 != null && child3.getTag() != null) {
                            Rect iconRect = ImageUtils.getViewRect(((GridItemHolder) child3.getTag()).icon);
                            if (iconRect != null && iconRect.contains(x, y)) {
                                // Moving within the already highlighted icon returns true without
                                // redoing the highlight or the preview.
                                if (i != this.host.panel.pendingScrollPosition) {
                                    int height = iconRect.bottom - iconRect.top;
                                    // The new icon counts only when more than a third of its
                                    // height lies inside the grid. For example, with height 90,
                                    // grid top 100 and grid bottom 500, the icon needs bottom >
                                    // 130 and top < 470.
                                    if (iconRect.bottom > gridRect.top + (height / 3) && iconRect.top < gridRect.bottom - (height / 3)) {
                                        // The previous preview bitmap is recycled before a new
                                        // preview replaces it.
                                        if (this.host.panel.previewImage != null) {
                                            this.host.panel.previewImage.recycle();
                                        }
                                        View child4 = this.host.panel.gridView.getChildView(this.host.panel.pendingScrollPosition);
                                        if (child4 != null) {
                                            child4.setSelected(false);
                                            child4.setPressed(false);
                                        }
                                        child3.setSelected(true);
                                        child3.setPressed(true);
                                        switch (this.host.getItemViewType(i)) {
                                            case 1:
                                                // Only view type 1 maps to recentItems, through
                                                // toDataIndex, and the index is bounds-checked
                                                // first. Other types are highlighted but get no
                                                // preview.
                                                int index = this.host.toDataIndex(i);
                                                if (index >= 0 && index < this.host.panel.recentItems.size()) {
                                                    ExpressionItem item = this.host.panel.recentItems.get(index);
                                                    this.host.panel.showPreview(item, iconRect);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        // The position is recorded only after the switch, so the
                                        // next move or lift clears this cell.
                                        this.host.panel.pendingScrollPosition = i;
                                        return true;
                                    }
                                }
                                return true;
                            }
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
