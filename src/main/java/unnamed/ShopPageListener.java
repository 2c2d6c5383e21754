/*
 * Forwards page scroll and selection events to ExpressionShop.getPageListener, when it is set. On
 * selection, it also raises one StatisticsData counter for tabs 0 to 3. When the scroll state
 * reaches 0, it reselects the current tab and reloads data.
 */
package unnamed;

import com.sohu.inputmethod.expression.ExpressionShop;
import com.sohu.inputmethod.settings.internet.StatisticsData;

/**
 * 表情商店页面切换监听器
 * 
 */
public class ShopPageListener implements PageChangeListener {
    final ExpressionShop shop;

    public ShopPageListener(ExpressionShop shop) {
        this.shop = shop;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int offsetPixels) {
        if (ExpressionShop.getPageListener(shop)!= null) {
            ExpressionShop.getPageListener(shop).onPageScrolled(position, positionOffset, offsetPixels);
		}
    }

    @Override
    public void onPageSelected(int position, boolean fromUser) {
    	if (ExpressionShop.getPageListener(shop) != null) {
				ExpressionShop.getPageListener(shop).onPageSelected(position, fromUser);
		}

		
		//表情云计数
		switch (ExpressionShop.getTabs(shop).getCurrentItem()) {
		case 0:
			StatisticsData.getInstance(shop.getApplicationContext()).ql++;
			break;
		case 1:
			StatisticsData.getInstance(shop.getApplicationContext()).qm++;
			break;
		case 2:
			StatisticsData.getInstance(shop.getApplicationContext()).qn++;
			break;
		case 3:
			StatisticsData.getInstance(shop.getApplicationContext()).qo++;
			break;
		default:
			break;
		}
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // loadData runs every time the state returns to 0, even if the page did not change.
        if (state == 0) {
        	ExpressionShop.selectTab(this.shop, ExpressionShop.getTabs(this.shop).getCurrentItem());
            shop.loadData();
        }
    }
}
