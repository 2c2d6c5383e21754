/*
 * Starts the preview mode for a long-pressed grid icon. It turns the icon's id back into a grid
 * position and counts the preview in statistics. For item cells it also marks the mode active,
 * stores the position, stops grid scrolling and shows the preview, and GridDragTouchListener then
 * follows the finger.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class GridItemLongClickListener implements View.OnLongClickListener {

    final ExpressionGridAdapter adapter;

    GridItemLongClickListener(ExpressionGridAdapter a) {
        this.adapter = a;
    }

    @Override
    public boolean onLongClick(View v) {
        int index = v.getId();
        // the view id is the data index; shift past the inserted cell to get the grid position
        if (index >= adapter.panel.baseExpressionDismissPosition) {
            // With dismiss position 3, id 3 becomes position 4 and id 2 stays 2.
            index = index + 1;
        }
        Rect r = ImageUtils.getViewRect(v);
        if (r != null) {
            // The preview count goes up whenever a rect is available, even if no preview follows.
            StatisticsData.getInstance(adapter.panel.context).expressionPreviewTimes++;
            adapter.panel.log("===============================================base image rect left:" + r.left + " right:" + r.right + " top:" + r.top + " bottom:" + r.bottom);
            Rect wordRect = r;

            int type = adapter.getItemViewType(index);
            switch (type) {

                // Case 1 is typeItem. The item itself is read with the original id, which is the
                // data index.
                case 1:
                    if (adapter.panel.currentItems != null && v.getId() >= 0 && v.getId() < adapter.panel.currentItems.size()) {
                        ExpressionItem item = adapter.panel.currentItems.get(v.getId());
                        adapter.panel.initialized = true;

                        adapter.panel.pendingScrollPosition = index;

                        adapter.panel.gridView.setCanScroll(false);
                        adapter.panel.showPreview(item, wordRect);
                    }
                    break;
            }
        }
        // Returning true consumes the long press, so no click follows the release.
        return true;
    }
}
