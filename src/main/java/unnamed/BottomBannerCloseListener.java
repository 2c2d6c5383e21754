/*
 * Handles a tap on the close button of the bottom banner. Every tap counts a statistic. The banner
 * is hidden and a setting flag is cleared only when a cached view exists.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

class BottomBannerCloseListener implements View.OnClickListener {
    final ExpressionPicPanel host;

    BottomBannerCloseListener(ExpressionPicPanel panel) {
        this.host = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.host.logDebug("++++++++++++++++++++++++++bottom banner close click+++++++++++++++++");
        // The counter goes up even when cachedView is null and nothing is hidden.
        StatisticsData.getInstance(this.host.appContext).lr++;
        if (this.host.cachedView != null) {
            this.host.cachedView.setVisibility(View.GONE);
            SettingManager.getInstance(this.host.appContext).setFlagC(false);
        }
    }
}
