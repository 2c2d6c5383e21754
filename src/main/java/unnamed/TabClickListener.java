package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.sohu.inputmethod.dict.CellDictActivity;
import com.sohu.inputmethod.expression.ExpressionTabImageView;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;

/**
 * Tab click of three hosts. Built with a CellDictActivity: selects the clicked tab (the view id is
 * the page) and moves the pager there. Built with an ExpressionPanel: switches the selected
 * expression tab; a click on the tab that is already selected, or on a view with no String tag,
 * changes nothing. Built with a SogouIMETabActivity: a tab other than the current one (the view id
 * is the tab number) is handed to the screen's onTabChange. Built with a SymbolExpressionPanel:
 * marks the tapped symbol tab selected and has the panel show it (message 101).
 */
public class TabClickListener implements View.OnClickListener {
    final CellDictActivity activity;

    final ExpressionPanel panel;

    final SogouIMETabActivity tabActivity;

    final SymbolExpressionPanel symbolPanel;

    public TabClickListener(CellDictActivity activity) {
        this.activity = activity;
        this.panel = null;
        this.tabActivity = null;
        this.symbolPanel = null;
    }

    TabClickListener(ExpressionPanel p) {
        this.panel = p;
        this.activity = null;
        this.tabActivity = null;
        this.symbolPanel = null;
    }

    public TabClickListener(SogouIMETabActivity tabActivity) {
        this.tabActivity = tabActivity;
        this.activity = null;
        this.panel = null;
        this.symbolPanel = null;
    }

    TabClickListener(SymbolExpressionPanel p) {
        this.symbolPanel = p;
        this.activity = null;
        this.panel = null;
        this.tabActivity = null;
    }

    @Override
    public void onClick(View v) {
        if (symbolPanel != null) {
            onSymbolTabClick(v);
            return;
        }
        if (panel != null) {
            onPanelTabClick(v);
            return;
        }
        if (tabActivity != null) {
            int current = SogouIMETabActivity.getCurrentTab(tabActivity);
            if (v.getId() != current) {
                tabActivity.onTabChange(v.getId(), current);
            }
            return;
        }
     // 防止重复点击
        if (CellDictActivity.getPager(this.activity) == null || v.getId() != CellDictActivity.getPager(this.activity).getCurrentItem()) {
            int pos = v.getId();
            CellDictActivity.selectTab(this.activity, pos);
            if (CellDictActivity.getPager(this.activity) == null) {
                return;
            }
            if (pos == 0) {
                CellDictActivity.getPager(this.activity).setCurrentItem(0);
            } else if (pos == 1) {
                CellDictActivity.getPager(this.activity).setCurrentItem(1);
            }
        }
    }

    private void onSymbolTabClick(View v) {
        String key = v.getTag() instanceof String ? (String) v.getTag() : null;
        if (key == null || key.equals(symbolPanel.currentTab)) {
            return;
        }
        View old = symbolPanel.tabLayout.findViewWithTag(symbolPanel.currentTab);
        if (old != null) {
            old.setBackgroundResource(R.drawable.expression_default_icon);
        }
        v.setBackgroundColor(DrawableUtils.adjustColor(
                v.getResources().getColor(R.color.symbol_view_item_pressed_color)));
        symbolPanel.lastTab = symbolPanel.currentTab;
        symbolPanel.currentTab = key;
        symbolPanel.handler.sendMessage(symbolPanel.handler.obtainMessage(101, key));
    }

    private void onPanelTabClick(View v) {
        String name = (String) v.getTag();
        panel.log("click package name:" + name);
        panel.log("last package name:" + panel.lastTab);
        if (panel.inputService.ime != null) {
            panel.inputService.ime
                    .clearComposing();
        }
        if (name != null && !name.equals(panel.lastTab)) {
            panel.currentTab = name;

            // restore the look of the previously selected tab
            int index = panel.indexOfTab(panel.lastTab);

            // The child at indexOfTab(lastTab) is cast to ExpressionTabImageView, so every tab
            // container child has to be one.
            ExpressionTabImageView iv = (ExpressionTabImageView) panel.tabContainer.getChildAt(index);
            Drawable d = panel.getTabIcon(panel.lastTab);
            iv.setBackgroundResource(R.drawable.text_candidate_bg);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setPadding(ExpressionPanel.TAB_PADDING_H, ExpressionPanel.TAB_PADDING_V, ExpressionPanel.TAB_PADDING_H,
                    ExpressionPanel.TAB_PADDING_V);
            iv.setImageDrawable(ImageUtils.wrap(d, false, false));

            // highlight the newly selected tab
            index = panel.indexOfTab(panel.currentTab);
            iv = (ExpressionTabImageView) panel.tabContainer.getChildAt(index);
            d = panel.getTabIcon(panel.currentTab);
            iv.setBackgroundColor(DrawableUtils.filterColor(panel.context
                    .getResources().getColor(R.color.tab_selected)));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setPadding(ExpressionPanel.TAB_PADDING_H, ExpressionPanel.TAB_PADDING_V, ExpressionPanel.TAB_PADDING_H,
                    ExpressionPanel.TAB_PADDING_V);
            iv.setImageDrawable(ImageUtils.wrap(d, false, false));

            // lastTab is updated only after both tabs are restyled, because the first restyle
            // looks up the old tab through lastTab.
            panel.lastTab = panel.currentTab;
            // The items are swapped before message 102 is posted, so whatever handles it already
            // sees the new tab's list.
            panel.currentItems = panel.getItemsForTab(name);
            if (name.equals("recent")) {
                StatisticsData.getInstance(panel.context).recentTabClickTimes++;

            }

            // The tab name travels as the message object.
            Message m = new Message();
            m.what = 102;
            m.obj = name;
            panel.handler.sendMessage(m);

        }
    }
}
