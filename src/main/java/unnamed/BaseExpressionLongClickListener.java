/*
 * Starts a long-press preview for a base expression. It records the press in the owner panel's
 * shared state (longPressActive, selectedPosition), stops grid scrolling and shows the emoji
 * preview, which BaseExpressionTouchListener later moves and dismisses.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class BaseExpressionLongClickListener implements View.OnLongClickListener {
	
	final ExpressionBaseAdapter adapter;

	BaseExpressionLongClickListener(ExpressionBaseAdapter expressionBaseAdapter) {
		adapter = expressionBaseAdapter;
	}

	@Override
	public boolean onLongClick(View v) {
		int position = v.getId();
		int itemPosition = position;
		// The view id is a list index, and this turns it back into a grid position past the
		// reserved slot: with baseColumnCount 20, id 20 becomes position 21, so the result never
		// equals the slot position.
		if (position >= adapter.owner.baseColumnCount) {
			itemPosition = position + 1;
		}
		Rect rect = ImageUtils.getViewRect(v);
		if (rect != null) {
			StatisticsData statisticsData = StatisticsData.getInstance(adapter.owner.appContext);
			statisticsData.baseImageClicks++;
			adapter.owner.logDebug("===============================================base image rect left:"+rect.left+" right:"+rect.right+" top:"+rect.top+" bottom:"+rect.bottom);
			switch (adapter.getItemViewType(itemPosition)) {
			case 0:
				break;
			
			case 1:
				if (adapter.owner.baseExpressionList != null && position >= 0 && position < adapter.owner.baseExpressionList.size()) {
					ExpressionItem item = adapter.owner.baseExpressionList.get(position);
					adapter.owner.longPressActive = true;
					// selectedPosition holds a grid position, which the touch listener compares
					// with visible grid positions.
					adapter.owner.selectedPosition = itemPosition;
					adapter.owner.expressionGridView.setCanScroll(false);
					adapter.owner.showEmojiPreview(item, rect);
				}
				break;
			}
		}
		
		// The long press is consumed even when no rect was found.
		return true;
	}
}
