/*
 * Dispatches ExpressionShopView's view changes on the handler's looper thread: code 0 shows
 * content, 1 shows loading only while the list adapter exists, and 2 shows the error layout with
 * arg1 as the state code; other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ExpressionHandler2 extends Handler {
    private final ExpressionShopView owner;

    ExpressionHandler2(ExpressionShopView shopView) {
        super();
        owner = shopView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ExpressionShopView.LOAD_CONTENT_VIEW:
                owner.showContentView();
                break;
            case ExpressionShopView.SHOW_LOADING_VIEW:
                if (owner.expressionAdapter != null) {
                    owner.showLoadingView();
                }
                break;
            case ExpressionShopView.SHOW_STATE_VIEW:
                owner.showStateView(msg.arg1);
                break;
        }
    }
}
