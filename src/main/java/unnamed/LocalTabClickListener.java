package unnamed;

import android.view.View;

class LocalTabClickListener implements View.OnClickListener {
    private final ExpressionShopView owner;

    LocalTabClickListener(ExpressionShopView this$0) {
        owner = this$0;
    }

    @Override
    public void onClick(View view) {
        owner.uiHandler.sendEmptyMessage(ExpressionShopView.LOAD_CONTENT_VIEW);
        owner.loadData();
    }
}
