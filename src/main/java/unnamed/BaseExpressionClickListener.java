/*
 * Commits a base expression to the input method when its image is tapped; the tapped view's id,
 * which ExpressionBaseAdapter.getView sets to the list index, picks the item from
 * owner.baseExpressionList.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import android.view.View;

class BaseExpressionClickListener implements View.OnClickListener {
	
	final ExpressionBaseAdapter adapter;
	
	BaseExpressionClickListener(ExpressionBaseAdapter expressionBaseAdapter) {
		adapter = expressionBaseAdapter;
	}
	

	@Override
	public void onClick(View v) {
		int position = v.getId();
		adapter.owner.logDebug("+++++++++++++++onclick+++++++++ index :" + position);
		
		// Ids outside the list are ignored, and nothing is committed when no input method is
		// attached.
		if (position >= 0 && position < adapter.owner.baseExpressionList.size()) {
			ExpressionItem item = adapter.owner.baseExpressionList.get(position);
			if (adapter.owner.keyboardContext.ime != null) {
				SogouIME.setCommitPending(adapter.owner.keyboardContext.ime, true);
				adapter.owner.keyboardContext.ime.clearComposing();
				adapter.owner.keyboardContext.ime.commitExpression(item);
			}
		}
	
	}

	
}
