/*
 * Counts a site click and, when the activity has a site URL, opens it in the hotwords view,
 * passing the same URL in two argument positions.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.expression.ExpressionPreviewActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

public class HotwordsClickListener implements View.OnClickListener {
    final ExpressionPreviewActivity owner;

    public HotwordsClickListener(ExpressionPreviewActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsData.getInstance(owner.getApplicationContext()).expressionSiteClickCount ++;
        // The click is counted even when there is no URL, and exceptions thrown while opening the
        // page are caught and ignored.
        if(ExpressionPreviewActivity.getSiteUrl(owner) != null) {
            try {
                HotwordsController.openHotwordsViewHongrenSite(owner, ExpressionPreviewActivity.getSiteUrl(owner), false, ExpressionPreviewActivity.getSiteUrl(owner), null);
            } catch (Exception e) {
            }
        }
    }

}
