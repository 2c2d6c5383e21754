/*
 * On click, posts message 12 to the shop's handler instead of refreshing directly;
 * ShopMessageHandler maps code 12 to ExpressionShop.refreshShop.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.expression.ExpressionShop;

public class UpdateClickListener implements View.OnClickListener {
    final ExpressionShop shop;

    public UpdateClickListener(ExpressionShop shop) {
        this.shop = shop;
    }

    @Override
	public void onClick(View view) {
    	shop.handler.sendEmptyMessage(12);
	}
    
}
