/*
 * Handles the QQ share button. It looks in the helper's resolved share targets for the QQ jump
 * activity; if none is present it shows a toast, otherwise it bumps a statistics counter, sends a
 * stats message and hands the content to shareViaTransfer.
 */
package unnamed;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class QqShareListener implements View.OnClickListener {

	final ShareHelper helper;
	
	QqShareListener(ShareHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void onClick(View v) {
		// An empty list means no supported app was found at construction; the click is then
		// ignored without a toast.
		if (helper.shareTargets == null || helper.shareTargets.size() <= 0)
			return;

		// i outlives the loop and equals the list size when nothing matched, which the check below
		// tests.
		int i = 0;
		for (; i < helper.shareTargets.size(); i++) {
			ResolveInfo info = helper.shareTargets.get(i);
			
			if ("com.tencent.mobileqq".equals(info.activityInfo.packageName)) {
				if ("com.tencent.mobileqq.activity.JumpActivity".equals(info.activityInfo.name)) {
					break;
				}
			}
		}
		
		if (i >= helper.shareTargets.size()) {
			Toast.makeText(helper.context, R.string.qq_share_listener_016f, Toast.LENGTH_SHORT).show();
		} else {
			// The counter bumped depends only on whether a source URL was set on the helper.
			if (helper.sourceUrl != null) {
				StatisticsData.getInstance(helper.context).tF++;
			} else {
				StatisticsData.getInstance(helper.context).tx++;
			}
			
			if (SogouIME.instance != null)
				SogouIME.instance.sendStatsMessage(1<<2);
			
			helper.shareViaTransfer();
		}
	}

}
