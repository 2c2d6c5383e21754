/*
 * Handles a tap on a recent-expression cell. The view's id is read as the item's index in the
 * panel's recentItems, and the chosen item is added to recentItemsBackup. When an input method is
 * attached, a usage counter is bumped and the item is committed through it.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class ExpressionClickListener2 implements View.OnClickListener {

    final ExpressionAdapter        adapter;
    
    
    ExpressionClickListener2(ExpressionAdapter adapter){
       this.adapter = adapter ;
    }
    
    @Override
    public void onClick(View v) {
        // The id serves as a list index, so the bounds check below rejects any id outside
        // recentItems.
        int id = v.getId();
        int type = adapter.getItemViewType(id);
        // Only view type 0 acts on the tap; any other type does nothing.
        switch (type) {
            case 0:
                if (adapter.panel.recentItems != null && id >= 0 && id < adapter.panel.recentItems.size()) {
                    ExpressionItem2 item = adapter.panel.recentItems.get(id);
                    if (adapter.panel.recentItemsBackup != null && item != null) {
                        ImageUtils.addRecentItem(adapter.panel.recentItemsBackup, item, adapter.panel.appContext);
                    }
                    
                    if (adapter.panel.keyboardContext.ime != null) {
                        StatisticsData sdata = StatisticsData.getInstance(adapter.panel.appContext);
                        sdata.us ++ ;
                        
                        // The order is: mark a commit pending, clear the composing text, and only
                        // then commit the item.
                        SogouIME.setCommitPending(adapter.panel.keyboardContext.ime, true);
                        adapter.panel.keyboardContext.ime.clearComposing();
                        adapter.panel.keyboardContext.ime.commitExpression(item, 0);
                    }
                }
                break;
        }
        
        
        
    }

}
