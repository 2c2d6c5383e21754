/*
 * On click, posts code 1 so the handler reloads the list, then advances the page by one and loads
 * it directly in the click callback, unlike LoadNextPageThread.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.dict.CellDictCateListActivity;

public class LoadNextPageClickListener implements View.OnClickListener {
    final CellDictCateListActivity activity;

    public LoadNextPageClickListener(CellDictCateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.handler != null) {
            this.activity.handler.sendEmptyMessage(1);
        }
        CellDictCateListActivity.setPage(this.activity, CellDictCateListActivity.getPage(this.activity) + 1);
        CellDictCateListActivity.loadPage(this.activity);
    }
}
