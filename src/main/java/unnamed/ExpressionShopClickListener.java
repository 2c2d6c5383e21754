/*
 * Opens the ExpressionShop activity from the expression panel. It first bumps click counters in
 * StatisticsData according to which new markers are showing, then clears the new flag, sets entry
 * state 3 and closes the input service's composing text and popups.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.expression.ExpressionShop;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

class ExpressionShopClickListener implements View.OnClickListener {
    final ExpressionPicPanel panel;

    ExpressionShopClickListener(ExpressionPicPanel expressionPanel) {
        this.panel = expressionPanel;
    }

    @Override
    public void onClick(View v) {
        this.panel.logDebug("start activity expression repo");
        // The total count rises on every click. The new count rises only while the shop-new or
        // update-new setting is set; both are read before setExpressionShopNew(false) below clears
        // the first.
        StatisticsData.getInstance(this.panel.appContext).expressionShopClickCount++;
        if (SettingManager.getInstance(this.panel.appContext).isExpressionShopNew() || SettingManager.getInstance(this.panel.appContext).isExpressionUpdateNew()) {
            StatisticsData.getInstance(this.panel.appContext).expressionShopNewClickCount++;
        }
        // Counts a badge click only when the new badge exists and is VISIBLE.
        if (!(this.panel.newBadgeText == null || this.panel.newBadgeText.getVisibility() != View.VISIBLE)) {
            StatisticsData.getInstance(this.panel.appContext).expressionShopBadgeClickCount++;
        }
        // Counts a click from the pop tip only while it shows the repository tip (tag 2).
        if (!(this.panel.popTipLayout == null || !this.panel.popTipShown || ((Integer) this.panel.popTipLayout.getTag()).intValue() != 2)) {
            StatisticsData.getInstance(this.panel.appContext).expressionShopFromTabClickCount++;
        }
        SettingManager.getInstance(this.panel.appContext).setExpressionShopNew(false);
        SettingManager.getInstance(this.panel.appContext).setExpressionShopEntryState(3);
        // Composing text and popups are cleared before the shop launches, and only when an input
        // service is attached.
        if (this.panel.keyboardContext.ime != null) {
            this.panel.keyboardContext.ime.clearComposing();
            this.panel.keyboardContext.ime.dismissPopups();
        }
        Intent intent = new Intent();
        intent.setClass(this.panel.appContext.getApplicationContext(), ExpressionShop.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the launch uses the application context.
        // newTaskFlag adds FLAG_ACTIVITY_CLEAR_TASK.
        if (this.panel.newTaskFlag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The activity is started through the application context, not the panel's context.
        this.panel.appContext.getApplicationContext().startActivity(intent);
    }
}
