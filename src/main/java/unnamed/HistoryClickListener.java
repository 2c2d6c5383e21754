/*
 * Handles a tap on a recommended-expression cell. The view id, set to the position in
 * HistoryExpressionAdapter.getView, indexes recommendItems. The item is added to the panel's
 * recent list. When an input method is attached, a usage statistic is incremented and the item is
 * committed through that input method.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class HistoryClickListener implements View.OnClickListener {

    final HistoryExpressionAdapter        adapter;
    
    
    HistoryClickListener(HistoryExpressionAdapter adapter){
       this.adapter = adapter ;
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The placeholder (type 1) ignores taps. Because the type depends on showPlaceholder
        // rather than on the id, the bounds check below still guards the index.
        int type = adapter.getItemViewType(id);
        switch (type) {
            case 0:
                if (adapter.panel.recommendItems != null && id >= 0 && id < adapter.panel.recommendItems.size()) {
                    ExpressionItem2 item = adapter.panel.recommendItems.get(id);
                    // The item is recorded as recent even when no input method is attached.
                    if (adapter.panel.recentItems != null && item != null) {
                        ImageUtils.addRecentItem(adapter.panel.recentItems, item, adapter.panel.appContext);
                    }
                    
                    if (adapter.panel.keyboardContext.ime != null) {
                        //统计
                        StatisticsData sdata = StatisticsData.getInstance(adapter.panel.appContext);
                        sdata.ut ++ ;
                        
                        SogouIME.setCommitPending(adapter.panel.keyboardContext.ime, true);
                        adapter.panel.keyboardContext.ime.clearComposing();
                        adapter.panel.keyboardContext.ime.commitExpression(item, 0);
                    }
                }
                break;
        }
        
        
    }

}
