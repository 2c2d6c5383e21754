/*
 * Routes expression-shop messages by their what code. Each code calls one ExpressionShop helper or
 * the shop's dispatch, loadData or refreshShop. Codes 3, 4 and 5 pass their own code to dispatch,
 * and 5 also passes the string from obj. Code 10 instead uses arg1 as the dispatch code, and
 * unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.inputmethod.expression.ExpressionShop;

/**
 * 表情商店的消息处理
 */
public class ShopMessageHandler extends Handler {
    final ExpressionShop shop;

    /**
     * Binds to the looper of the thread that builds it, so handleMessage runs on that thread.
     */
    public ShopMessageHandler(ExpressionShop shop) {
        this.shop = shop;
    }

    @Override
    public void handleMessage(Message message){
        switch (message.what) {
            case 0:
                ExpressionShop.clearExpressions(shop);
                break;
            case 1:
                // Message 1 carries its result in arg1.
                int result = message.arg1;
                ExpressionShop.updateTab(shop, result);
                break;
            case 2:
                ExpressionShop.logMessage(shop, "MSG_SHOW_VIEW_GROUP");
                // Nothing changes, not even onViewsShown, unless all three views exist, so message
                // 2 sent before they are set is a no-op.
                if (ExpressionShop.getLoadingView(shop) != null && ExpressionShop.getEmptyView(shop) != null && ExpressionShop.getErrorView(shop) != null) {
                    ExpressionShop.getLoadingView(shop).setVisibility(View.VISIBLE);
                    ExpressionShop.getEmptyView(shop).setVisibility(View.GONE);
                    ExpressionShop.getErrorView(shop).setVisibility(View.GONE);
                    ExpressionShop.onViewsShown(shop);
                }
                break;
            case 3:
                shop.dispatch(3, null);
                break;
            case 4:
                shop.dispatch(4, null);
                break;
            case 5:
                // obj has to be a String or null, or the cast throws ClassCastException.
                String filePath = (String)message.obj;
                shop.dispatch(5, filePath);
                break;
            case 10:
                int type = message.arg1;
                shop.dispatch(type, null);
                break;
            case 12:
                ExpressionShop.refreshShop(shop);
                break;
            case 13:
                shop.loadData();
                break;
            default:
                break;
        }
    }

}
