/*
 * Handles a tap on a package cell. The view id indexes owner.expressionItems, the item is added to
 * the recent list through ImageUtils.addRecentItem, and then it is committed to the input method
 * after the composing text is cleared.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.settings.SettingManager;

class ExpressionClickListener implements android.view.View.OnClickListener
{

    public void onClick(android.view.View v)
    {
        int position = v.getId();
        switch(adapter.getItemViewType(position))
        {
        case 1: // '\001'
            // Ids outside expressionItems do nothing.
            if(position >= 0 && position < adapter.owner.expressionItems.size())
            {
                ExpressionItem2 expressionInfo = adapter.owner.expressionItems.get(position);
                // The recent list is updated only when it exists; the commit does not depend on
                // it.
                if(adapter.owner.recentItems != null && expressionInfo != null)
                    ImageUtils.addRecentItem(adapter.owner.recentItems, expressionInfo, adapter.owner.appContext);
                if(adapter.owner.keyboardContext.ime != null)
                {
                    SogouIME.setCommitPending(adapter.owner.keyboardContext.ime, true);
                    adapter.owner.keyboardContext.ime.clearComposing();
                    adapter.owner.keyboardContext.ime.commitExpression(expressionInfo, 0);
                }
                // Clicking while the recent tip shows turns this setting flag off.
                if(adapter.owner.hintPanel != null && adapter.owner.hintPanel.getVisibility() == android.view.View.VISIBLE)
                    SettingManager.getInstance(adapter.owner.appContext).setFlagC(false);
            }
            break;
        }
    }

    ExpressionClickListener(ExpressionAdapter expressionadapter)
    {
        adapter = expressionadapter;
    }

    final ExpressionAdapter adapter;
}
