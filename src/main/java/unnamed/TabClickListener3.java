/*
 * Moves the shop's pager to the clicked tab. Each tab view's id is used as its page index.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.expression.ExpressionShop;

/**
 * 表情商店标题tab点击事件
 * 
 */
public class TabClickListener3 implements View.OnClickListener {
    final ExpressionShop shop;

    public TabClickListener3(ExpressionShop shop) {
        this.shop = shop;
    }

    @Override
	public void onClick(View view) {
		// 点击的是当前已选中的tab时不处理
		if (ExpressionShop.getTabs(this.shop) != null && view.getId() == ExpressionShop.getTabs(this.shop).getCurrentItem()) {
			// Returns before clearSelection, so a click on the tab already shown keeps the current
			// selection.
			return;
		}
		ExpressionShop.clearSelection(this.shop);
		int id = view.getId();
		ExpressionShop.selectTab(this.shop, id);
		// selectTab has already run even when getTabs is null; only the pager move is skipped. An
		// id outside 0 to 3 still clears and selects but moves no page.
		if (ExpressionShop.getTabs(this.shop) == null) {
			return;
		}
		if (id == 0) {
            ExpressionShop.getTabs(this.shop).setCurrentItem(0);
        } else if (id == 1) {
            ExpressionShop.getTabs(this.shop).setCurrentItem(1);
        } else if (id == 2) {
            ExpressionShop.getTabs(this.shop).setCurrentItem(2);
        } else if (id == 3) {
        	ExpressionShop.getTabs(this.shop).setCurrentItem(3);
        }
    }
    
}
