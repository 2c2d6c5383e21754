/*
 * Starts a tab drag on long click. For a view whose tag is a package name, it sets panel.dragging,
 * shows the delete area and captures the screen rectangles and edge zones that DragTouchListener
 * reads on each move. It also puts the tab's image on dragView, hides the original tab and removes
 * the selected tab's highlight.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sohu.inputmethod.expression.ExpressionTabImageView;

class ExpressionLongClickListener implements View.OnLongClickListener {
    final ExpressionPicPanel panel;

    ExpressionLongClickListener(ExpressionPicPanel expressionPanel) {
        this.panel = expressionPanel;
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag must be a String or the cast throws; a null tag starts no drag.
        String tag = (String) v.getTag();
        if (tag != null) {
            this.panel.dragging = true;
            // Removes a queued 105, such as the delayed one DragTouchListener posts on release,
            // before the new drag begins.
            if (this.panel.uiHandler.hasMessages(105)) {
                this.panel.uiHandler.removeMessages(105);
            }
            this.panel.vibrateFeedback();
            this.panel.deleteArea.setVisibility(View.VISIBLE);
            this.panel.deleteArea.setClickable(true);
            this.panel.deleteArea.setOnClickListener(this.panel.tabClickListener);
            this.panel.deleteArea.startAnimation(AnimationUtils.loadAnimation(this.panel.appContext, R.anim.expression_delete_area));
            this.panel.deleteIcon.setVisibility(View.VISIBLE);
            this.panel.deleteIcon.setImageDrawable(this.panel.applyStateDrawable(this.panel.appContext.getResources().getDrawable(R.drawable.expression_delete), false, false));
            this.panel.deleteTipView.setVisibility(View.GONE);
            this.panel.deleteHint.setVisibility(View.GONE);
            this.panel.dragView.setVisibility(View.VISIBLE);
            this.panel.tabScrollView.setCanScroll(false);
            // Rectangles are taken once here in screen coordinates and reused for the whole drag.
            // The zones below read tabBounds, so tabBounds must already be set at this point.
            this.panel.expressionRect = this.panel.getViewScreenRect(this.panel.expressionView);
            this.panel.deleteAreaRect = this.panel.getViewScreenRect(this.panel.deleteArea);
            int scrollX = this.panel.tabScrollView.getScrollX();
            this.panel.updateTabRects(scrollX);
            this.panel.tabAddRect = this.panel.getViewScreenRect(this.panel.tabAddButton);
            this.panel.tabSearchRect = this.panel.getViewScreenRect(this.panel.searchLayout);
            this.panel.leftZone = new Rect();
            // With tabBounds.left 0, TAB_ITEM_WIDTH 60 and TAB_GAP_SMALL 8, the left zone spans x
            // 0 to 68.
            this.panel.leftZone.left = this.panel.tabBounds.left;
            // The left edge zone starts at tabBounds.left and is a tab and a gap wide.
            this.panel.leftZone.right = this.panel.leftZone.left + (ExpressionPicPanel.TAB_ITEM_WIDTH + ExpressionPicPanel.TAB_GAP_SMALL);
            this.panel.leftZone.top = this.panel.tabBounds.top;
            this.panel.leftZone.bottom = this.panel.tabBounds.bottom;
            this.panel.rightZone = new Rect();
            this.panel.rightZone.right = this.panel.tabBounds.right;
            // The right edge zone runs from a gap left of the search tab to tabBounds.right.
            this.panel.rightZone.left = this.panel.tabSearchRect.left - ExpressionPicPanel.TAB_GAP_SMALL;
            this.panel.rightZone.top = this.panel.tabBounds.top;
            this.panel.rightZone.bottom = this.panel.tabBounds.bottom;
            Drawable drawable = this.panel.getTabDrawable(tag);
            this.panel.dragView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.panel.dragView.setImageDrawable(this.panel.applyStateDrawable(drawable, false, false));
            this.panel.pendingDeletePackageName = tag;
            // deletePackageIndex keeps the tab's starting slot for the whole drag. currentIndex
            // and pendingIndex start there and then follow the swaps made in DragTouchListener.
            this.panel.deletePackageIndex = this.panel.packageNameList.indexOf(this.panel.pendingDeletePackageName);
            this.panel.currentIndex = this.panel.deletePackageIndex;
            this.panel.pendingIndex = this.panel.deletePackageIndex;
            ((ExpressionTabImageView) this.panel.tabContainer.getChildAt(this.panel.deletePackageIndex)).setVisibility(View.INVISIBLE);
            ((ExpressionTabImageView) this.panel.tabContainer.getChildAt(this.panel.currentTabIndex)).setBackgroundResource(R.drawable.transparent);
        }
        // Returns false even when a drag starts.
        return false;
    }
}
