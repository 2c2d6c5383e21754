/*
 * Starts a press-and-hold preview of a recent expression. It takes the pressed cell's screen
 * rectangle and counts a preview in the statistics. It then sets the panel's shared previewing
 * flag and selectedPosition, locks grid scrolling and shows the preview popup anchored to that
 * rectangle. ExpressionTouchListener3 then follows the finger and ends the preview.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class ExpressionLongClickListener3 implements View.OnLongClickListener {

    final ExpressionAdapter        adapter;
    
    
    ExpressionLongClickListener3(ExpressionAdapter adapter){
       this.adapter = adapter ;
    }
    
    @Override
    public boolean onLongClick(View v) {
        
        int id = v.getId();
        Rect rect = adapter.panel.getViewScreenRect(v);
        // Without a screen rectangle there is nothing to anchor the popup to, so neither a preview
        // nor a statistic happens.
        if (rect != null) {
            //预览统计
            StatisticsData sdata = StatisticsData.getInstance(adapter.panel.appContext);
            sdata.gV ++ ;
            adapter.panel.logDebug("===============================================image rect left:" + rect.left + " right:" + rect.right + " top:" + rect.top + " bottom:" + rect.bottom);
            int viewType = adapter.getItemViewType(id);
            switch (viewType) {
                case 0:
                    if (id >= 0 && id < adapter.panel.recentItems.size()) {
                        ExpressionItem2 item = adapter.panel.recentItems.get(id);
                        adapter.panel.logDebug("expressionInfo is gif:" + item.isGif);
                        adapter.panel.logDebug("gif local path:" + item.gifLocalPath);
                        // previewing and selectedPosition must be set here, because the touch
                        // listener acts only when previewing is true and uses selectedPosition to
                        // find the highlighted cell.
                        adapter.panel.previewing = true;
                        adapter.panel.selectedPosition = id;
                        adapter.panel.expressionGridView.setCanScroll(false);
                        adapter.panel.showExpressionPreview(item, rect);
                    }
                    break;
            }
    
        }
        
        
        // Returns true even when no preview starts, so every long press counts as handled.
        return true ;
    }

}
