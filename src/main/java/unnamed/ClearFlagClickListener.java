/*
 * On click, turns the manager's ad mode off and then opens the stored page through
 * openInsideHotwords. The flag is cleared before the page is opened.
 */
package unnamed;

import android.view.View;

/**
 * 关闭广告模式后打开页面
 *
 */
class ClearFlagClickListener implements View.OnClickListener {

    final HotdictPageManager manager;
    final String htmlPage;

    ClearFlagClickListener(HotdictPageManager manager, String htmlPage) {
        this.manager = manager;
        this.htmlPage = htmlPage;
    }

    public void onClick(View view) {
        this.manager.adMode = false;
        this.manager.openInsideHotwords(this.htmlPage);
    }

}
