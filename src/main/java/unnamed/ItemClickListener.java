/*
 * Click handler for one recommended card item that picks its destination by which field is
 * non-null, in fixed priority: a theme opens ThemePreviewActivity, else an expression package
 * opens ExpressionPreviewActivity, else a hotword opens the hot-words site. Only the hotword
 * branch records statistics.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemePreviewActivity;
import com.sohu.inputmethod.expression.ExpressionPreviewActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class ItemClickListener implements View.OnClickListener {
    final EntranceRecommendTab owner;
    final ThemeItemInfo themeInfo;
    final ExpressionPackage expressionInfo;
    final String hotword;
    ItemClickListener(EntranceRecommendTab owner, ThemeItemInfo themeInfo,
                       ExpressionPackage expressionInfo, String hotword){
       this.owner=owner;
       this.themeInfo=themeInfo;
       this.expressionInfo=expressionInfo;
       this.hotword=hotword;
    }
    @Override
    public void onClick(View v) {
       // If several fields are set, only the first in this order is used; with all three null the
       // click does nothing.
       if (themeInfo != null) {
            Intent intent = new Intent();
            intent.setClass(owner.context, ThemePreviewActivity.class);
            intent.putExtra("themeInfo", themeInfo);
            owner.context.startActivity(intent);
           
        } else if (expressionInfo != null) {
            Intent intent = new Intent();
            // The intent targets the application context but is started from the tab's context,
            // carrying the package's download url and id.
            intent.setClass(owner.context.getApplicationContext(), ExpressionPreviewActivity.class);
            intent.putExtra("exp_download_url", expressionInfo.downloadUrl);
            intent.putExtra("exp_package_id", expressionInfo.packageId);
            owner.context.startActivity(intent);

        } else if (hotword != null) {
            // statistics
            StatisticsData.getInstance(owner.context).hotwordItemClickTimes++;
           
            // Passes the hotword twice plus the launching activity's class name, as the banner
            // handler does.
            HotwordsController.openHotwordsViewHongrenSite(owner.context, hotword, false, hotword,
                    owner.activity.getClass().getName());
        
        }
    }
}
