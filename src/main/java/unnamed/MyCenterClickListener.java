/*
 * Opens MyCenterExpressionActivity from the expression shop with an explicit intent. The shop
 * serves both as the context and as the activity that starts it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.expression.ExpressionShop;

/**
 * “我的”点击事件处理
 * 
 */
public class MyCenterClickListener implements View.OnClickListener {
    final ExpressionShop shop;

    public MyCenterClickListener(ExpressionShop shop) {
        this.shop = shop;
    }

    @Override
	public void onClick(View view) {
    	Intent intent = new Intent();
    	intent.setClass(shop, MyCenterExpressionActivity.class);
    	shop.startActivity(intent);
	}

}
