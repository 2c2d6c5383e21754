/*
 * On click, queues message 0 on the shop's handler, then calls ExpressionShop.refreshPage
 * directly.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.expression.ExpressionShop;

public class RefreshClickListener2 implements View.OnClickListener {
    final ExpressionShop shop;

    public RefreshClickListener2(ExpressionShop shop) {
        this.shop = shop;
    }

    @Override
    public void onClick(View v) {
        shop.handler.sendEmptyMessage(0);
        ExpressionShop.refreshPage(shop);
    }
}
