/*
 * Opens what a recommend-tab entry points to. With an ExpressionInfo it starts the expression
 * preview, passing the download URL and package id. Otherwise a non-empty theme list opens the
 * theme banner list under the item's title. Failing that, a keyword raises a click counter and
 * opens the hotwords site view. An item with neither themes nor keyword does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovan.theme.ThemeBannerListActivity;
import com.sohu.inputmethod.expression.ExpressionPreviewActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.util.ArrayList;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class ExpressionClickListener3 implements android.view.View.OnClickListener {

	final EntranceRecommendTab owner;
	
	final CategoryData item;

	final ExpressionInfo info;
	
	ExpressionClickListener3(final EntranceRecommendTab owner, ExpressionInfo info, CategoryData item) {
		this.owner = owner;
		this.info = info;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		if (info != null) {
			Intent i = new Intent();
			// Only the class binding uses the application context; the activity itself is still
			// started from owner.context.
			Context ct = owner.context.getApplicationContext();
			i.setClass(ct, ExpressionPreviewActivity.class);
			i.putExtra("exp_download_url", info.downloadUrl);
			i.putExtra("exp_package_id", info.packageId);
			owner.context.startActivity(i);
		} else {
			if (item.themeList != null && item.themeList.size() > 0) {
				// The themes are copied into an ArrayList, which putExtra accepts as a
				// Serializable extra.
				ArrayList ts = new ArrayList<>();
				ts.addAll(item.themeList);
				Intent i = new Intent();
				i.setClass(owner.context, ThemeBannerListActivity.class);
				i.putExtra("themeinfolist", ts);
				i.putExtra("themelistname", item.title);
				owner.context.startActivity(i);
			} else if (item.keyword != null) {
				StatisticsData.getInstance(owner.context).hongrenSiteClickTimes++;
				HotwordsController.openHotwordsViewHongrenSite(owner.context, item.keyword, false,
						item.keyword, owner.activity.getClass().getName());
			}
		}
	}
}
