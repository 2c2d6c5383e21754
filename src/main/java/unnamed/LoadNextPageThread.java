/*
 * Moves the page advance and load off the calling thread. Each run handles one page, and a Thread
 * object can be started only once.
 */
package unnamed;

import com.sohu.inputmethod.dict.CellDictCateListActivity;

public class LoadNextPageThread extends Thread {
    final CellDictCateListActivity activity;

    public LoadNextPageThread(CellDictCateListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        CellDictCateListActivity.setPage(this.activity, CellDictCateListActivity.getPage(this.activity) + 1);
        CellDictCateListActivity.loadPage(this.activity);
    }
}
