/*
 * Closes the pop tip when its close control carries an Integer tag. The tag value chooses which
 * setting is written. Tag 1 sets the retry limit to 3. Tag 2 also counts a statistic and sets a
 * counter to 3. Other values only hide the tip.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

class PopCloseClickListener implements View.OnClickListener {
    final ExpressionPicPanel host;

    PopCloseClickListener(ExpressionPicPanel panel) {
        this.host = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.host.logDebug("++++++++++++++++++++++++++pop close click+++++++++++++++++");
        // Without a tag the tip stays visible. A tag that is not an Integer would fail the cast.
        if (v != null && v.getTag() != null) {
            this.host.popTipLayout.setVisibility(View.GONE);
            switch (((Integer) v.getTag()).intValue()) {
                case 1:
                    SettingManager.getInstance(this.host.appContext).setRetryLimit(3);
                    return;
                case 2:
                    StatisticsData.getInstance(this.host.appContext).ng++;
                    SettingManager.getInstance(this.host.appContext).setCounterA(3);
                    return;
                default:
                    return;
            }
        }
    }
}
