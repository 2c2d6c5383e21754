/*
 * Commits a tapped grid expression. The icon's id is the data index into panel.currentItems, the
 * item is recorded into recentItems, and it is then committed through the IME after the
 * composition is cleared.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import android.view.View;

class GridItemClickListener implements View.OnClickListener {

    final ExpressionGridAdapter adapter;

    GridItemClickListener(ExpressionGridAdapter a) {
        this.adapter = a;
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        adapter.panel.log("+++++++++++++++onclick+++++++++ index :" + index);
        // An id outside the current list is ignored.
        if (index >= 0 && index < adapter.panel.currentItems.size()) {
            ExpressionItem item = adapter.panel.currentItems.get(index);
            if (adapter.panel.recentItems != null && item != null) {
                adapter.panel.log("commit base expression :" + item.expression + " " + item.description + " " + item.fileName);
                ImageUtils.recordCommit(adapter.panel.recentItems, item, adapter.panel.context);
            }
            if (adapter.panel.inputService.ime != null) {
                // The commit-pending flag is set before the composition is cleared and the
                // expression is committed.
                SogouIME.setCommitPending(adapter.panel.inputService.ime, true);
                adapter.panel.inputService.ime
                        .clearComposing();
                adapter.panel.inputService.ime.commitExpression(item);
            }
        }
    }
}
