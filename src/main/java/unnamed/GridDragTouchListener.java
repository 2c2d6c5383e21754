/*
 * Drives the drag-to-preview mode on item icons of the expression grid. GridItemLongClickListener
 * turns the mode on: it sets panel.initialized, stores the pressed grid position in
 * pendingScrollPosition, freezes scrolling and shows a preview. While the flag is set, each move
 * here shifts the highlight and the preview to the visible cell under the finger. The next up or
 * down ends the mode by clearing the highlight, allowing scrolling again and hiding the preview.
 * Outside the mode every event returns false, so normal touch handling goes on.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class GridDragTouchListener implements View.OnTouchListener {

    final ExpressionGridAdapter adapter;

    GridDragTouchListener(ExpressionGridAdapter a) {
        this.adapter = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are used because the events keep arriving at the icon where the gesture
        // began, while the finger can be over any other cell.
        int xi = (int) event.getRawX();
        int yi = (int) event.getRawY();

        GridItemHolder holder;
        View view;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down while the mode is still set ends it first. The method still returns
                // false, so the new press is handled normally.
                if (adapter.panel.initialized) {
                    view = adapter.panel.gridView.getViewAtPosition(adapter.panel.pendingScrollPosition);
                    if (view != null) {
                        view.setSelected(false);
                        view.setPressed(false);
                    }

                    adapter.panel.initialized = false;
                    adapter.panel.gridView.setCanScroll(true);
                    adapter.panel.hidePreview();
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (adapter.panel.initialized) {
                    if (adapter.panel.gridView == null) {
                        return true;
                    }
                    int first = adapter.panel.gridView.getFirstVisibleItem();
                    int last = adapter.panel.gridView.getLastVisibleItem();
                    Rect gridRect = ImageUtils.getViewRect(adapter.panel.gridView);

                    // move the preview to the visible cell under the finger
                    for (int i = first; i <= last; i++) {
                        int childIndex = i - first;
                        view = adapter.panel.gridView.getViewAtPosition(i);
                        if (view != null && view.getTag() != null) {
                            holder = (GridItemHolder) view.getTag();
                            Rect childRect = ImageUtils.getViewRect(holder.icon);


                            if (childRect != null && childRect.contains(xi, yi)) {

                                // Staying over the highlighted cell changes nothing, but the event
                                // is still consumed.
                                if (i != adapter.panel.pendingScrollPosition) {
                                    int childHeight = childRect.bottom - childRect.top;
                                    // ignore cells that are mostly scrolled out of the grid
                                    if (childRect.bottom > gridRect.top + childHeight / 3 && childRect.top < gridRect.bottom - childHeight / 3) {
                                        if (adapter.panel.previewImage != null) {
                                            adapter.panel.previewImage.clear();
                                        }

                                        // Removes the highlight from the previous cell before the
                                        // new one is marked.
                                        View lastView = adapter.panel.gridView.getViewAtPosition(adapter.panel.pendingScrollPosition);
                                        if (lastView != null) {
                                            lastView.setSelected(false);

                                            lastView.setPressed(false);
                                        }

                                        view.setSelected(true);
                                        view.setPressed(true);

                                        int type = adapter.getItemViewType(i);
                                        switch (type) {

                                            // Case 1 is typeItem. The special cell can be
                                            // highlighted but gets no preview, since the old
                                            // preview was already cleared.
                                            case 1: {
                                                int dataIndex = adapter.toDataIndex(i);

                                                if (dataIndex >= 0 && dataIndex < adapter.panel.currentItems.size()) {
                                                    ExpressionItem item = adapter.panel.currentItems.get(dataIndex);
                                                    adapter.panel.showPreview(item, childRect);
                                                }
                                            }
                                            break;
                                        }


                                        // Stored so that the next move, up or down finds the
                                        // highlighted cell.
                                        adapter.panel.pendingScrollPosition = i;
                                        return true;
                                    }
                                }
                                return true;
                            }
                        }
                    }
                    // In drag mode a move is consumed even when no cell is hit.
                    return true;
                }

                break;


            case MotionEvent.ACTION_UP:
                if (adapter.panel.initialized) {
                    int first = adapter.panel.gridView.getFirstVisibleItem();
                    view = adapter.panel.gridView.getViewAtPosition(adapter.panel.pendingScrollPosition);
                    if (view != null) {

                        view.setSelected(false);

                        view.setPressed(false);
                    }

                    adapter.panel.initialized = false;
                    adapter.panel.gridView.setCanScroll(true);
                    adapter.panel.hidePreview();
                    // Consuming the up stops the icon's own touch handling, so the drag does not
                    // end in a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
