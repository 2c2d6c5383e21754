/*
 * Commits a tapped recent expression. The icon's id indexes panel.recentItems, the commit is
 * recorded into panel.savedRecentItems, and the item is committed through the IME after the
 * composition is cleared.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class ListItemClickListener implements View.OnClickListener {

    final ExpressionListAdapter adapter;

    ListItemClickListener(ExpressionListAdapter a) {
        this.adapter = a;
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        adapter.panel.log("+++++++++++++++onclick+++++++++ index :" + index);
        // An id outside the recent list is ignored.
        if (index >= 0 && index < adapter.panel.recentItems.size()) {
            ExpressionItem item = adapter.panel.recentItems.get(index);
            if (adapter.panel.savedRecentItems != null && item != null) {
                // The lookup uses recentItems but the record goes to savedRecentItems.
                ImageUtils.recordCommit(adapter.panel.savedRecentItems, item, adapter.panel.context);
            }
            if (adapter.panel.inputService.ime != null) {
                SogouIME.setCommitPending(adapter.panel.inputService.ime, true);
                adapter.panel.inputService.ime
                        .clearComposing();
                // The recent-commit count only goes up when an IME is present.
                StatisticsData.getInstance(adapter.panel.context).recentExpressionCommitTimes++;
                adapter.panel.inputService.ime.commitExpression(
                        item);
            }
        }
    }
}
