/*
 * On a click of the local tab, shows the content layout, then reloads the local expressions and
 * requests a new download.
 */
package unnamed;

import android.view.View;

class LocalTabClickListener implements View.OnClickListener {
    private final ExpressionShopView owner;

    LocalTabClickListener(ExpressionShopView shopView) {
        owner = shopView;
    }

    @Override
    public void onClick(View view) {
        owner.uiHandler.sendEmptyMessage(ExpressionShopView.LOAD_CONTENT_VIEW);
        owner.loadData();
    }
}
