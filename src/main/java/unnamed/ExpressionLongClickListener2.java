/*
 * Starts a preview for a package item on a long press. It sets the owner panel's longPressActive
 * and selectedPosition, stops grid scrolling and calls showExpressionPreview with the cell's
 * screen rect. ExpressionTouchListener2 reads the same state to move the preview while the finger
 * drags and to clear it on release.
 */
package unnamed;

import android.graphics.Rect;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class ExpressionLongClickListener2 implements android.view.View.OnLongClickListener
{

    public boolean onLongClick(android.view.View v)
    {
        // The id is the cell's position, which equals its index in expressionItems, so no slot
        // adjustment is needed as it is in the base list.
        int position = v.getId();
        Rect rect = adapter.owner.getViewScreenRect(v);
        if(rect != null)
        {
            StatisticsData statisticsData = StatisticsData.getInstance(adapter.owner.appContext);
            statisticsData.imageClicks++;
            adapter.owner.logDebug((new StringBuilder()).append("===============================================image rect left:").append(rect.left).append(" right:").append(rect.right).append(" top:").append(rect.top).append(" bottom:").append(rect.bottom).toString());
            switch(adapter.getItemViewType(position))
            {
            case 1: // '\001'
                if(position >= 0 && position < adapter.owner.expressionItems.size())
                {
                    ExpressionItem2 expressionInfo = adapter.owner.expressionItems.get(position);
                    adapter.owner.logDebug((new StringBuilder()).append("expressionInfo is gif:").append(expressionInfo.isGif).toString());
                    adapter.owner.logDebug((new StringBuilder()).append("gif local path:").append(expressionInfo.gifLocalPath).toString());
                    adapter.owner.longPressActive = true;
                    adapter.owner.selectedPosition = position;
                    adapter.owner.expressionGridView.setCanScroll(false);
                    adapter.owner.showExpressionPreview(expressionInfo, rect);
                }
                break;
            }
        }
        // The long press is consumed even when no rect is found or the id is out of range.
        return true;
    }

    ExpressionLongClickListener2(ExpressionAdapter expressionadapter)
    {
        adapter = expressionadapter;
    }

    final ExpressionAdapter adapter;
}
