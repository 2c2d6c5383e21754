/*
 * Counts a QQ expression button click, then calls openQQExpressionActivity, the same call
 * TabClickListener2 makes for the "qqexp" tab.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class RetryClickListener implements View.OnClickListener {
    final ExpressionPicPanel panel;

    RetryClickListener(ExpressionPicPanel expressionPanel) {
        this.panel = expressionPanel;
    }

    @Override
    public void onClick(View v) {
        StatisticsData.getInstance(this.panel.appContext).qqExpressionButtonClickCount++;
        this.panel.openQQExpressionActivity();
    }
}
