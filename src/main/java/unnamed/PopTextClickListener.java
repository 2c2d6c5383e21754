/*
 * Handles a tap on the pop tip's text. The tip is hidden, a statistic is counted, and the panel
 * opens its QQ expression screen.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class PopTextClickListener implements View.OnClickListener {
    final ExpressionPicPanel host;

    PopTextClickListener(ExpressionPicPanel panel) {
        this.host = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.host.logDebug("+++++++++++++++++++++++pop text click+++++++++++++++++++");
        this.host.popTipLayout.setVisibility(View.GONE);
        StatisticsData.getInstance(this.host.appContext).ke++;
        this.host.openQQExpressionActivity();
    }
}
