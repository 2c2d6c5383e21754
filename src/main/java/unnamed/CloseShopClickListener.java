/*
 * Handles the click that closes the expression shop. If ExpressionShop.shouldSave reports true, it
 * first enables the auto-dictionary setting through SettingManager. It then finishes the shop in
 * every case.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.expression.ExpressionShop;
import com.sohu.inputmethod.settings.SettingManager;

/**
 * 退出表情商店事件处理
 * 
 */
public class CloseShopClickListener implements View.OnClickListener {
    final ExpressionShop shop;

    public CloseShopClickListener(ExpressionShop shop) {
        this.shop = shop;
    }

    @Override
	public void onClick(View view) {
    	if (ExpressionShop.shouldSave(shop)) {
    
    		SettingManager.getInstance(ExpressionShop.getContext(shop)).setAutoDict(true);
            
		}
		shop.finish();
	}
    
}
