/*
 * Click handler for an ad icon. When the entry has a link URL, it passes that URL to
 * HotwordsController.openHotwordsViewHongrenSite with the adapter owner's context and swallows any
 * exception. In every case it increments the qr counter of StatisticsData.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsClickListener2 implements View.OnClickListener {
    private final ExpressionAdItem expression;
    private final ExpressionAdapter2 adapter;

    HotwordsClickListener2(ExpressionAdapter2 adapter, ExpressionAdItem expression) {
        this.adapter = adapter;
        this.expression = expression;
    }

    @Override
    public void onClick(View v) {
        if (expression.linkUrl != null) {
            try {
                HotwordsController.openHotwordsViewHongrenSite(adapter.owner.context, 
                        expression.linkUrl, false, expression.linkUrl, null);
            } catch (Exception e) {
            }
        }
        StatisticsData.getInstance(adapter.owner.context).qr++;
    }
}
